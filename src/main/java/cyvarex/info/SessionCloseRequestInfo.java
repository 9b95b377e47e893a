package cyvarex.info;

/**
 * Mit einer SessionCloseRequestInfo startet der Spielleiter das Spiel<br>
 */
public class SessionCloseRequestInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionCloseRequestInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
