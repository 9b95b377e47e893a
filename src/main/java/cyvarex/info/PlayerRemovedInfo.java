package cyvarex.info;

/**
 * Die PlayerRemovedInfo teilt mit, dass ein Benutzer abgemeldet wurde<br>
 */
public class PlayerRemovedInfo extends CyvarexInfo {

    /**
     * Der abgemeldete Benutzer<br>
     */
    public int removedPlayerId;

}
