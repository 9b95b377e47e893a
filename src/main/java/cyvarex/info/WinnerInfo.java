package cyvarex.info;

/**
 * Die WinnerInfo teilt das Ergebnis einer Anklage mit: 0 gewonnen, 1 verloren<br>
 */
public class WinnerInfo extends CyvarexInfo {

    /**
     * Der anklagende Spieler<br>
     */
    public int playerId;

    /**
     * Die Session<br>
     */
    public int sessionId;

    /**
     * 0 gewonnen, 1 verloren<br>
     */
    public int state;

    public  WinnerInfo (int playerId,int sessionId,int state) {
        this.playerId=playerId;
        this.sessionId=sessionId;
        this.state=state;
    }

}
