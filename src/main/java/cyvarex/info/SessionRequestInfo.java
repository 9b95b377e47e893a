package cyvarex.info;

/**
 * Mit einer SessionRequestInfo fragt der <code>Client</code> nach einer Session<br>
 */
public class SessionRequestInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionRequestInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
