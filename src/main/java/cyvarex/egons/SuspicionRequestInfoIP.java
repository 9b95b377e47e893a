package cyvarex.egons;

import cyvarex.info.CardInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.SuspicionRequestInfo;

import java.awt.GridLayout;

/**
* 
* Input für eine SuspicionRequestInfo
*/
class SuspicionRequestInfoIP extends InfoPanel {
	/**
	* 
	* Eingabefeld für die Person die verdächtigt wird
	*/
	private CardInfoIP who;
	
	/**
	* 
	* Eingabefeld für den Ort an dem das Verbrechen vor sich gegangen ist
	*/
	private CardInfoIP where;
	
	/**
	* 
	* Eingabefeld für das Objekt mit walchem das Verbrechen begangen wurde
	*/
	private CardInfoIP how;
	
	/**
	* 
	* Konstruktor
	*/
	public SuspicionRequestInfoIP() {
		GridLayout layout = new GridLayout();
		layout.setColumns(2);
		setLayout(layout);
		
		// The labels distinguish the three otherwise identical card panels.
		who = new CardInfoIP("who: ");
		where = new CardInfoIP("where : ");
		how = new CardInfoIP("how :");
		
		add(who);
		add(where);
		add(how);
	}
	
	/**
	* 	
	* @return CyvarexInfo SuspicionRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Each sub-panel's info is cast to CardInfo, in who, where, how order.
		return new SuspicionRequestInfo((CardInfo)who.getInfo(), (CardInfo)where.getInfo(), (CardInfo)how.getInfo());
	}
}
