package cyvarex.info;

/**
 * Die SuspicionInfo teilt allen Spielern einer Session einen Verdacht mit und nennt den Spieler,
 * der ihn widerlegen muss (-1, wenn keiner ihn widerlegen kann)<br>
 */
public class SuspicionInfo extends WhoWhereHowInfo {

    /**
     * Der verdaechtigende Spieler<br>
     */
    public int suspectorId;

    /**
     * Der Spieler, der widerlegen muss, oder -1<br>
     */
    public int answererId;

    public  SuspicionInfo (int suspectorId,int answererId,CardInfo who,CardInfo where,CardInfo how) {
        super(who,where,how);
        this.suspectorId=suspectorId;
        this.answererId=answererId;
    }

    public  SuspicionInfo (int suspectorId,SuspicionRequestInfo info) {
        this(suspectorId,-1,info.who,info.where,info.how);
    }

}
