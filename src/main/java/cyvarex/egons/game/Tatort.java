/*
 * Place card whose subtype from 0 to 8 picks its room name; the card type is fixed at 0, which
 * getKarte uses as category.
 */
package cyvarex.egons.game;

public class Tatort extends Karte{
	private final String[] cardname = {
			"Arbeitszimmer",
			"Bibliothek",
			"Billardzimmer",
			"Halle",
			"Küche",
			"Musikzimmer",
			"Salon",
			"Speisezimmer",
			"Wintergarten"
	};
	
	public Tatort(int subtype){
		super(subtype);
		this.setType(0);		
	}
	
	public String getCardName(){
		return cardname[super.getSubType()];
	}
	
	public void setType(int type){
		super.setType(type);
	}

}
