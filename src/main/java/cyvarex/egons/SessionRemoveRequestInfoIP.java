package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionRemoveRequestInfo;

import javax.swing.JLabel;

/**
* 
* Input für eine SessionRemoveRequestInfo
*/
class SessionRemoveRequestInfoIP extends InfoPanel {
	/**
	* Id des Spiels
	*/
	private SessionIdControl sessionId = new SessionIdControl();
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionRemoveRequestInfoIP() {
		// Label first, then the id selector.
		add(new JLabel("sessionId"));
		add(sessionId);
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionRemoveRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Choosing the last entry removes a random id instead of a listed session.
		return new SessionRemoveRequestInfo(sessionId.getInt());
	}
}
