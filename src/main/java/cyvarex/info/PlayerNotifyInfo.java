package cyvarex.info;

/**
 * Die PlayerNotifyInfo beantwortet eine Beitrittsanfrage: 0 angenommen, 1 abgelehnt,
 * 2 ausgeschlossen, 3 eingeladen<br>
 */
public class PlayerNotifyInfo extends CyvarexInfo {

    /**
     * Der betroffene Spieler<br>
     */
    public int playerId;

    /**
     * Die Session<br>
     */
    public int sessionId;

    /**
     * Die TeamId<br>
     */
    public int teamId;

    /**
     * Die Antwort<br>
     */
    public int state;

    public  PlayerNotifyInfo (int playerId,int sessionId,int teamId,int state) {
        this.playerId=playerId;
        this.sessionId=sessionId;
        this.teamId=teamId;
        this.state=state;
    }

}
