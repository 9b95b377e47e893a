package cyvarex.info;

/**
 * Mit einer SessionChatRequestInfo schickt der <code>Client</code> eine Nachricht an eine Session<br>
 */
public class SessionChatRequestInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    /**
     * Die Nachricht<br>
     */
    public String message;

    public  SessionChatRequestInfo (int sessionId,String message) {
        this.sessionId=sessionId;
        this.message=message;
    }

}
