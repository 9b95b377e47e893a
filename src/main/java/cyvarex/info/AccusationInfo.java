package cyvarex.info;

/**
 * Die AccusationInfo teilt allen Spielern einer Session eine Anklage mit<br>
 */
public class AccusationInfo extends WhoWhereHowInfo {

    /**
     * Der anklagende Spieler<br>
     */
    public int accuserId;

    public  AccusationInfo (int accuserId,AccusationRequestInfo info) {
        super(info.who,info.where,info.how);
        this.accuserId=accuserId;
    }

}
