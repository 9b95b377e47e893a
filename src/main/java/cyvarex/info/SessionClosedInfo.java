package cyvarex.info;

/**
 * Die SessionClosedInfo teilt mit, dass das Spiel einer Session beginnt<br>
 */
public class SessionClosedInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionClosedInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
