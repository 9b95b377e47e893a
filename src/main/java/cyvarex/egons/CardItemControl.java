package cyvarex.egons;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Item oder Raum Control
 */
class CardItemControl extends JComboBox implements ItemListener{
	private static final String[] items = new String[]{
		"Baronin von Porz",
		"Fräulein Gloria",
		"Frau Weiss",
		"Oberst von Gatow",
		"Professor Bloom",
		"Reverend Grün",
		"Arbeitszimmer",
		"Bibliothek",
		"Billardzimmer",
		"Halle",
		"Küche",
		"Musikzimmer",
		"Salon",
		"Speisezimmer",
		"Wintergarten",
		"Dolch",
		"Heizungsrohr",
		"Leuchter",
		"Pistole",
		"Rohrzange",
		"Seil",
		"Zufall"
	};

	private CardTypeControl cardType;
	public CardItemControl(CardTypeControl cardType){
		super(items);
		this.cardType = cardType;
		if ( cardType != null)
			cardType.addItemListener(this);
		this.setMaximumSize(getPreferredSize());
	}

	public void itemStateChanged(ItemEvent e){
		try{
			System.out.println("stateChanged");
			// When cardType is null this throws, and the exception is only printed. A random
			// ZUFALL type of 3 to 10 falls to the last entry.
			switch(cardType.getInt()){
				case 0:
					this.setSelectedIndex(6); //Room
					break;
				case 1:
					this.setSelectedIndex(0);
					break;
				case 2:
					this.setSelectedIndex(15); //Item
					break;
				default:
					this.setSelectedIndex(items.length-1);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Indices are converted to a position within their group of the given card type, which the
	 * caller reads once and also puts into the card. Persons 0..5 are kept as is, rooms 6..14 give
	 * 0..8, items 15..20 give 0..5. Other types give a random 0..10.
	 */
	public int getInt(int type)throws PanelDataNotValidException{
		if (this.getSelectedIndex() == getItemCount() - 1)
			return (int)Math.round(Math.random()*10.0);
		else {
			// Person, Raum oder Item, sonst Zufall
			if (type == 1)
				return this.getSelectedIndex();
			else
				if (type == 0)
					return this.getSelectedIndex() - 6;
				else
					if (type == 2)
						return this.getSelectedIndex() - 15;
					else
						return (int)Math.round(Math.random()*10.0);
		}
	}
}
