package cyvarex.info;

/**
 * Mit einer SuspicionRequestInfo aeussert der <code>Client</code> einen Verdacht in dem Raum, in dem er steht<br>
 */
public class SuspicionRequestInfo extends WhoWhereHowInfo {

    public  SuspicionRequestInfo (CardInfo who,CardInfo where,CardInfo how) {
        super(who,where,how);
    }

}
