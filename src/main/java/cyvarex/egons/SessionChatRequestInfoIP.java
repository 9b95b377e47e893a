package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionChatRequestInfo;

import javax.swing.JLabel;

/**
* 
* Input für eine SessionChatRequestInfo
*/
class SessionChatRequestInfoIP extends InfoPanel {
	/**
	* Eingabefeld für die SessionId
	*/
	private SessionIdControl sessionId = new SessionIdControl();
	
	/**
	* Eingabefeld die Nachricht
	*/
	private StringControl message = new StringControl();
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SessionChatRequestInfoIP() {
		// Labels precede their controls, so each label sits left of the field it names.
		add(new JLabel("sessionId"));
		add(sessionId);
		
		add(new JLabel("message:"));
		add(message);
	}
	
	/**
	* 	
	* @return CyvarexInfo SessionChatRequestInfo welches aus den Eingabewerten erzeugt wurde
	*/
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		// The session id is read before the message text. Choosing the last list entry sends a
		// random id, and the message may be an empty string.
		return new SessionChatRequestInfo(sessionId.getInt(), message.getString());
	}
}
