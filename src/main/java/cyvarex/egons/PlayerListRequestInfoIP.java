/*
 * A tab without inputs whose getInfo builds a PlayerListRequestInfo, the same request the
 * PlayerList button sends.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerListRequestInfo;

class PlayerListRequestInfoIP extends InfoPanel {
    public PlayerListRequestInfoIP() {
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerListRequestInfo();        
    }
}
