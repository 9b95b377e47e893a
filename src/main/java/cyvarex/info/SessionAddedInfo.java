package cyvarex.info;

/**
 * Die SessionAddedInfo teilt allen Benutzern eine neue Session mit<br>
 */
public class SessionAddedInfo extends SessionInfo {

    public  SessionAddedInfo (SessionInfo info) {
        super(info.directorId,info.sessionName);
        this.sessionId=info.sessionId;
        this.activePlayerIndex=info.activePlayerIndex;
        this.state=info.state;
        this.teamMates=info.teamMates;
    }

}
