package cyvarex.info;

/**
 * Die SuspicionAnsweredInfo teilt mit, wer einen Verdacht widerlegt hat<br>
 */
public class SuspicionAnsweredInfo extends CyvarexInfo {

    /**
     * Der widerlegende Spieler<br>
     */
    public int answererId;

}
