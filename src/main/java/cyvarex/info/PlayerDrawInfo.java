package cyvarex.info;

/**
 * Die PlayerDrawInfo teilt mit, welcher Spieler am Zug ist<br>
 */
public class PlayerDrawInfo extends CyvarexInfo {

    /**
     * Der Spieler, der am Zug ist<br>
     */
    public int drawingPlayerId;

    public  PlayerDrawInfo (int drawingPlayerId) {
        this.drawingPlayerId=drawingPlayerId;
    }

}
