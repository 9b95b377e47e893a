package cyvarex.info;

/**
 * Die CrimeFactInfo zeigt dem Anklagenden die Tatkarten<br>
 */
public class CrimeFactInfo extends WhoWhereHowInfo {

    public  CrimeFactInfo (CardInfo who,CardInfo where,CardInfo how) {
        super(who,where,how);
    }

}
