package cyvarex.info;

/**
 * Mit einer SessionRemoveRequestInfo loest der Spielleiter seine Session auf<br>
 */
public class SessionRemoveRequestInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionRemoveRequestInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
