package cyvarex.info;

/**
 * Mit der SuspicionCardInfo zeigt der Widerlegende dem Verdaechtigenden eine Karte<br>
 */
public class SuspicionCardInfo extends CardInfo {

    public  SuspicionCardInfo (int ownerId,int type,int item) {
        super(ownerId,type,item);
    }

}
