/*
 * A tab for re-adding a known player. It passes a player chosen from the player combo and a typed
 * private id to PlayerReAddRequestInfo; the private id is the one shown in the window title after
 * login.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerReAddRequestInfo;

import javax.swing.JLabel;

class PlayerReAddRequestInfoIP extends InfoPanel {
    private PublicIdControl playerId = new PublicIdControl();
    private IntegerControl privateId = new IntegerControl();
    
    public PlayerReAddRequestInfoIP() {
        add(new JLabel("playerId:"));
        add(playerId);
        add(new JLabel("privateId:"));
        add(privateId);
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerReAddRequestInfo(playerId.getInt(), privateId.getInt());
    }
}
