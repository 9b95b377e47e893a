package cyvarex.info;

import java.util.LinkedList;

/**
 * Die SessionListInfo listet alle Sessions<br>
 */
public class SessionListInfo extends CyvarexInfo {

    /**
     * Liste von <code>SessionInfo</code>s<br>
     */
    public LinkedList sessionList;

    public  SessionListInfo (LinkedList sessionList) {
        this.sessionList=sessionList;
    }

}
