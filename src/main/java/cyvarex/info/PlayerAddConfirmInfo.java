package cyvarex.info;

/**
 * Die PlayerAddConfirmInfo bestaetigt dem <code>Client</code> seine Anmeldung<br>
 */
public class PlayerAddConfirmInfo extends CyvarexInfo {

    /**
     * Die oeffentliche Id des Spielers<br>
     */
    public int playerId;

    /**
     * Die private Id fuer die Wiederanmeldung<br>
     */
    public int privateId;

    public  PlayerAddConfirmInfo (int playerId,int privateId) {
        this.playerId=playerId;
        this.privateId=privateId;
    }

}
