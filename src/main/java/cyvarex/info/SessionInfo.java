package cyvarex.info;

/**
 * Eine SessionInfo beschreibt eine Session<br>
 */
public class SessionInfo extends CyvarexInfo {

    /**
     * Die Id der Session<br>
     */
    public int sessionId;

    /**
     * Der Name der Session<br>
     */
    public String sessionName;

    /**
     * Der Index des Spielers am Zug, -1 ohne laufendes Spiel<br>
     */
    public int activePlayerIndex;

    /**
     * Der Spielleiter<br>
     */
    public int directorId;

    /**
     * 0 offen, 1 geschlossen, 2 beendet<br>
     */
    public int state;

    /**
     * Die sechs Plaetze, nach Spielerindex belegt; ein freier Platz ist -1<br>
     */
    public int[] teamMates;

    public  SessionInfo (int directorId,String sessionName) {
        this.directorId=directorId;
        this.sessionName=sessionName;
        this.activePlayerIndex=-1;
        this.teamMates=new int[] {-1,-1,-1,-1,-1,-1};
    }

}
