package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionCloseRequestInfo;

import javax.swing.JLabel;

/**
* 
* Input für eine SessionCloseRequestInfo
*/
class SessionCloseRequestInfoIP extends InfoPanel {
	/**
	* Id des Spiels
	*/
	private SessionIdControl sessionId = new SessionIdControl();
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionCloseRequestInfoIP() {
		// Label first, then the id selector.
		add(new JLabel("sessionId"));
		add(sessionId);
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionCloseRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Choosing the last entry closes a random id rather than a listed session.
		return new SessionCloseRequestInfo(sessionId.getInt());
	}
}
