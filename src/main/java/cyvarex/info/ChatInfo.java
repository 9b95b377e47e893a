package cyvarex.info;

/**
 * Eine Chatnachricht an einen Benutzer<br>
 */
public class ChatInfo extends CyvarexInfo {

    /**
     * Der Absender (0 fuer den Server)<br>
     */
    public int senderId;

    /**
     * Die Nachricht<br>
     */
    public String message;

    public  ChatInfo (int senderId,String message) {
        this.senderId=senderId;
        this.message=message;
    }

}
