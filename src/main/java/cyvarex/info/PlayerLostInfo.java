package cyvarex.info;

/**
 * Die PlayerLostInfo teilt mit, dass die Verbindung eines Benutzers verloren ging<br>
 */
public class PlayerLostInfo extends CyvarexInfo {

    /**
     * Der Benutzer, dessen Verbindung verloren ging<br>
     */
    public int lostPlayerId;

    public  PlayerLostInfo (int lostPlayerId) {
        this.lostPlayerId=lostPlayerId;
    }

}
