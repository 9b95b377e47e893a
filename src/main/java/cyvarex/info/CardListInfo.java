package cyvarex.info;

import java.util.LinkedList;

/**
 * Die CardListInfo schickt einem Spieler seine Karten<br>
 */
public class CardListInfo extends CyvarexInfo {

    /**
     * Liste von <code>CardInfo</code>s<br>
     */
    public LinkedList cardList;

    public  CardListInfo (LinkedList cardList) {
        this.cardList=cardList;
    }

}
