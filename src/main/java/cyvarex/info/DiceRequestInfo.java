package cyvarex.info;

/**
 * Mit einer DiceRequestInfo wuerfelt der Spieler, der am Zug ist<br>
 */
public class DiceRequestInfo extends CyvarexInfo {

}
