package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionListRequestInfo;

import javax.swing.JLabel;

/**
* 
* Leeres Input für eine SessionListRequestInfo
*/
class SessionListRequestInfoIP extends InfoPanel {
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionListRequestInfoIP() {
		// Tells the user there is nothing to enter.
		add(new JLabel("keine Argumente"));
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionListRequestInfo wird immer zurückgegeben
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Needs no input and never throws, so this panel always yields a request.
		return new SessionListRequestInfo();
	}
}
