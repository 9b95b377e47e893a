package cyvarex.info;

/**
 * Die PlayerMovedInfo teilt allen Spielern einer Session einen Zug mit<br>
 */
public class PlayerMovedInfo extends CyvarexInfo {

    /**
     * Der ziehende Spieler<br>
     */
    public int playerId;

    /**
     * Die X-Koordinate des Zielfeldes<br>
     */
    public int x;

    /**
     * Die Y-Koordinate des Zielfeldes<br>
     */
    public int y;

    public  PlayerMovedInfo (int playerId,int x,int y) {
        this.playerId=playerId;
        this.x=x;
        this.y=y;
    }

}
