package cyvarex.info;

/**
 * Mit einer DrawFinishedInfo beendet der Spieler seinen Zug<br>
 */
public class DrawFinishedInfo extends CyvarexInfo {

}
