package cyvarex.info;

/**
 * Eine Chatnachricht an alle Spieler einer Session<br>
 */
public class SessionChatInfo extends CyvarexInfo {

    /**
     * Der Absender<br>
     */
    public int senderId;

    /**
     * Die Nachricht<br>
     */
    public String message;

    public  SessionChatInfo (int senderId,String message) {
        this.senderId=senderId;
        this.message=message;
    }

}
