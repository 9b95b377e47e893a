package cyvarex.info;

/**
 * Eine CardInfo beschreibt eine Karte: Besitzer, Typ (0 Raum, 1 Person, 2 Waffe) und Eintrag<br>
 */
public class CardInfo extends CyvarexInfo {

    /**
     * Der Besitzer der Karte (-1 fuer keinen)<br>
     */
    public int ownerId;

    /**
     * Der Kartentyp<br>
     */
    public int type;

    /**
     * Der Eintrag innerhalb des Kartentyps<br>
     */
    public int item;

    public  CardInfo (int ownerId,int type,int item) {
        this.ownerId=ownerId;
        this.type=type;
        this.item=item;
    }

}
