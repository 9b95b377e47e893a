package cyvarex.info;

/**
 * Eine PlayerAcceptInfo wird vom <code>Server</code> gesendet, wenn sich der <code>Client</code> erfolgreich angemeldet
 * hat. Die PlayerAcceptInfo enthält die daten, um die Instanziierung einer clientsession zu erleichtern<br>
 */
public class PlayerAcceptInfo extends CyvarexInfo {

    /**
     * Der Spieler, zu dem die session-infos gehoeren<br>
     */
    public int playerId;
    
    /**
     * Die SessionId die der spieler bekommt<br>
     */
    public int sessionId;
    
    /**
     * Die TeamId, die dem Spieler vom Server zugewiesen wurde<br>
     */
    public int teamId;
    
    /**
     * Der aktuelle Status des spiels<br>
     */
    public int state;

    public  PlayerAcceptInfo (int playerId,int sessionId,int teamId,int state) {
        this.playerId=playerId;
        this.sessionId=sessionId;
        this.teamId=teamId;
        this.state=state;
    }

}
