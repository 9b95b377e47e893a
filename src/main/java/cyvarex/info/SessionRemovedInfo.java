package cyvarex.info;

/**
 * Die SessionRemovedInfo teilt mit, dass eine Session aufgeloest wurde<br>
 */
public class SessionRemovedInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    public  SessionRemovedInfo (int sessionId) {
        this.sessionId=sessionId;
    }

}
