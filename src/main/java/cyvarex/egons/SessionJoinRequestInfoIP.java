package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionJoinRequestInfo;

import javax.swing.JLabel;

/**
* 
* Input für eine SessionJoinRequestInfo
*/
class SessionJoinRequestInfoIP extends InfoPanel {
	/**
	* Id des Spiels
	*/
	private SessionIdControl sessionId = new SessionIdControl();
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionJoinRequestInfoIP() {
		// Label first, then the id selector.
		add(new JLabel("sessionId"));
		add(sessionId);
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionJoinRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// Selecting the last entry joins a random id, not a listed session.
		return new SessionJoinRequestInfo(sessionId.getInt());
	}
}
