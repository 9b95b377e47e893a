package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SuspicionCardInfo;

/**
* 
* Eine Beschreibung für eine Karte
*/
class SuspicionCardInfoIP extends CardInfoIP {
	/**
	* 
	* Konstruktor
	*/
	public SuspicionCardInfoIP() {
		super("card:");
	}
	
	/**
	* 
	* @return CardInfo aus den Angeben dieses Objektes
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Reads type, owner and item in that order. If one of them throws, no info is created.
		int t = type.getInt();
		return new SuspicionCardInfo(owner.getInt(), t, item.getInt(t));
	}
}
