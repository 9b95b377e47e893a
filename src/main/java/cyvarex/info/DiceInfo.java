package cyvarex.info;

/**
 * Die DiceInfo teilt das Wuerfelergebnis eines Spielers mit<br>
 */
public class DiceInfo extends CyvarexInfo {

    /**
     * Der wuerfelnde Spieler<br>
     */
    public int playerId;

    /**
     * Die Augensumme (2-12)<br>
     */
    public int dice;

    public  DiceInfo (int playerId,int dice) {
        this.playerId=playerId;
        this.dice=dice;
    }

}
