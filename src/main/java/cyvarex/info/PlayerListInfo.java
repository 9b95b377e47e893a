package cyvarex.info;

import java.util.LinkedList;

/**
 * Die PlayerListInfo listet alle Benutzer<br>
 */
public class PlayerListInfo extends CyvarexInfo {

    /**
     * Liste von <code>PlayerInfo</code>s<br>
     */
    public LinkedList playerList;

    public  PlayerListInfo (LinkedList playerList) {
        this.playerList=playerList;
    }

}
