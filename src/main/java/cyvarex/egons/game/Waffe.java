/*
 * Weapon card whose subtype from 0 to 5 picks its name; the card type is fixed at 2, matching
 * getKarte's weapon category.
 */
package cyvarex.egons.game;

public class Waffe extends Karte {

	private final String[] cardName = {
			"Dolch",
			"Heizungsrohr",
			"Leuchter",
			"Pistole",
			"Rohrzange",
			"Seil"
	};
	
	public Waffe(int subtype){
		super(subtype);
		this.setType(2);		
	}
	
	public void setType(int type){
		super.setType(type);
	}
	
	public String getCardName(){
		return cardName[super.getSubType()];
	}

}
