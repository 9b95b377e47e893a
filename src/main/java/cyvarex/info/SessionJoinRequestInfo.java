package cyvarex.info;

/**
 * Mit einer SessionJoinRequestInfo bittet der <code>Client</code> um Aufnahme in eine Session<br>
 */
public class SessionJoinRequestInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionJoinRequestInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
