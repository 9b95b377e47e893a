package cyvarex.info;

/**
 * Mit einer PlayerReAddRequestInfo meldet sich ein Benutzer nach einem Verbindungsverlust wieder an<br>
 */
public class PlayerReAddRequestInfo extends CyvarexInfo {

    /**
     * Die oeffentliche Id<br>
     */
    public int playerId;

    /**
     * Die private Id aus der PlayerAddConfirmInfo<br>
     */
    public int privateId;

    public  PlayerReAddRequestInfo (int playerId,int privateId) {
        this.playerId=playerId;
        this.privateId=privateId;
    }

}
