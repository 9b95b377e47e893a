/*
 * A tab with no inputs whose getInfo returns a new PlayerRemoveRequestInfo; its label says there
 * are no parameters.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerRemoveRequestInfo;

import javax.swing.JLabel;

class PlayerRemoveRequestInfoIP extends InfoPanel {
    public PlayerRemoveRequestInfoIP() {
        add(new JLabel("keine Parameter"));
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerRemoveRequestInfo();        
    }
}
