package cyvarex.info;

/**
 * Die SessionJoinInfo leitet eine Beitrittsanfrage an den Spielleiter weiter<br>
 */
public class SessionJoinInfo extends CyvarexInfo {

    /**
     * Die Session<br>
     */
    public int sessionId;

    /**
     * Der anfragende Benutzer<br>
     */
    public int requesterId;

    public  SessionJoinInfo (int sessionId,int requesterId) {
        this.sessionId=sessionId;
        this.requesterId=requesterId;
    }

}
