package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionRequestInfo;

import javax.swing.JLabel;

/**
* 
* Input für eine SessionRequestInfo
*/
class SessionRequestInfoIP extends InfoPanel {
	/**
	* Id des Spiels
	*/
	private SessionIdControl sessionId = new SessionIdControl();
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionRequestInfoIP() {
		// Label first, then the id selector.
		add(new JLabel("sessionId"));
		add(sessionId);
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Choosing the last entry requests a random id, not one of the listed sessions.
		return new SessionRequestInfo(sessionId.getInt());
	}
}
