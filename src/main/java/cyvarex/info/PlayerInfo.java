package cyvarex.info;

/**
 * Eine PlayerInfo beschreibt einen Benutzer und, falls er in einer Session spielt, seinen Spieler<br>
 */
public class PlayerInfo extends CyvarexInfo {

    /**
     * Die oeffentliche Id<br>
     */
    public int playerId;

    /**
     * Der Benutzername<br>
     */
    public String name;

    /**
     * 0 Spielleiter, 1 Mitspieler, -1 in keiner Session<br>
     */
    public int state;

    /**
     * Die TeamId<br>
     */
    public int teamId;

    /**
     * Die Session des Spielers<br>
     */
    public int sessionId;

    /**
     * Die X-Koordinate der Figur<br>
     */
    public int x;

    /**
     * Die Y-Koordinate der Figur<br>
     */
    public int y;

    /**
     * Die zuletzt gewuerfelte Augensumme<br>
     */
    public int currentDice;

    /**
     * Die Anzahl der Karten<br>
     */
    public int numberOfCards;

}
