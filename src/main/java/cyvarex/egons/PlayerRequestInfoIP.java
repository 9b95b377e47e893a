/*
 * A tab that asks for one player's details. The chosen entry of the player combo becomes the
 * requested id, or a random id if the last item, Zufall, is picked.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerRequestInfo;

import javax.swing.JLabel;

class PlayerRequestInfoIP extends InfoPanel {
    private PublicIdControl requestedPlayerId = new PublicIdControl();
    
    public PlayerRequestInfoIP() {
        add(new JLabel("requestedPlayerId:"));
        add(requestedPlayerId);
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerRequestInfo(requestedPlayerId.getInt());        
    }
}
