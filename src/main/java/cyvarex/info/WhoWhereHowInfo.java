package cyvarex.info;

/**
 * Gemeinsame Basis fuer Nachrichten, die Person, Ort und Waffe nennen<br>
 */
public class WhoWhereHowInfo extends CyvarexInfo {

    /**
     * Die Person (Kartentyp 1)<br>
     */
    public CardInfo who;

    /**
     * Der Ort (Kartentyp 0)<br>
     */
    public CardInfo where;

    /**
     * Die Waffe (Kartentyp 2)<br>
     */
    public CardInfo how;

    public  WhoWhereHowInfo (CardInfo who,CardInfo where,CardInfo how) {
        this.who=who;
        this.where=where;
        this.how=how;
    }

}
