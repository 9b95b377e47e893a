package cyvarex.info;

/**
 * Die PlayerAddedInfo teilt allen Benutzern einen neuen Benutzer mit<br>
 */
public class PlayerAddedInfo extends PlayerInfo {

    public  PlayerAddedInfo (int playerId,String name) {
        this.playerId=playerId;
        this.name=name;
    }

}
