package cyvarex.info;

/**
 * Mit einer ChatRequestInfo schickt der <code>Client</code> eine Nachricht an einen Benutzer
 * (0 fuer den Server)<br>
 */
public class ChatRequestInfo extends CyvarexInfo {

    /**
     * Der Empfaenger<br>
     */
    public int receiverId;

    /**
     * Die Nachricht<br>
     */
    public String message;

    public  ChatRequestInfo (int receiverId,String message) {
        this.receiverId=receiverId;
        this.message=message;
    }

}
