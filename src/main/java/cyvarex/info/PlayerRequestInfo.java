package cyvarex.info;

/**
 * Mit einer PlayerRequestInfo fragt der <code>Client</code> nach einem Spieler<br>
 */
public class PlayerRequestInfo extends CyvarexInfo {

    /**
     * Der gefragte Spieler<br>
     */
    public int requestedPlayerId;

    public  PlayerRequestInfo (int requestedPlayerId) {
        this.requestedPlayerId=requestedPlayerId;
    }

}
