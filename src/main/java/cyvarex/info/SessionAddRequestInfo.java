package cyvarex.info;

/**
 * Mit einer SessionAddRequestInfo legt der <code>Client</code> eine Session an<br>
 */
public class SessionAddRequestInfo extends CyvarexInfo {

    /**
     * Der Name der neuen Session<br>
     */
    public String sessionName;

    public  SessionAddRequestInfo (String sessionName) {
        this.sessionName=sessionName;
    }

}
