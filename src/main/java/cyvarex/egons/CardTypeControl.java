/*
 * Combo box for the card type, read as a number: ROOM 0, PERSON 1, ITEM 2, and ZUFALL a new random
 * 0..10 on each call.
 */
package cyvarex.egons;

import javax.swing.JComboBox;

class CardTypeControl extends JComboBox{
	private static String[] types = {"ROOM","PERSON","ITEM","ZUFALL"};

	public CardTypeControl(){
		super(types);
		this.setMaximumSize(getPreferredSize());
	}

	public int getInt()throws PanelDataNotValidException{
		int it;
		switch(this.getSelectedIndex()){
			case 0:
				it=0;
				break;
			case 1:
				it=1;
				break;
			case 2:
				it=2;
				break;
			case 3:
				it=(int)Math.round(Math.random()*10.0);
				break;
			default:
				it=0;
		}
		return it;
	}
};
