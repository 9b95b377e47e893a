package cyvarex.info;

/**
 * Mit einer PlayerMoveRequestInfo zieht der Spieler seine Figur auf ein Feld<br>
 */
public class PlayerMoveRequestInfo extends CyvarexInfo {

    /**
     * Die X-Koordinate des Zielfeldes<br>
     */
    public int x;

    /**
     * Die Y-Koordinate des Zielfeldes<br>
     */
    public int y;

    public  PlayerMoveRequestInfo (int x,int y) {
        this.x=x;
        this.y=y;
    }

}
