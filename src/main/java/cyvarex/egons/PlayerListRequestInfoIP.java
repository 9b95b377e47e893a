package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerListRequestInfo;

import javax.swing.BoxLayout;

/**
 * The request has no parameters, so the panel stays empty.
 */
class PlayerListRequestInfoIP extends InfoPanel {
    public PlayerListRequestInfoIP() {
        BoxLayout bl = new BoxLayout(this, BoxLayout.X_AXIS);
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerListRequestInfo();        
    }
}
