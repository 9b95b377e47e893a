package cyvarex.info;

/**
 * Mit einer AccusationRequestInfo klagt der <code>Client</code> an: wer, wo, womit<br>
 */
public class AccusationRequestInfo extends WhoWhereHowInfo {

    public  AccusationRequestInfo (CardInfo who,CardInfo where,CardInfo how) {
        super(who,where,how);
    }

}
