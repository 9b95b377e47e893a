/*
 * A tab for a dice request, which takes no fields; getInfo always returns a new DiceRequestInfo.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.DiceRequestInfo;

class DiceRequestInfoIP extends InfoPanel {
    public DiceRequestInfoIP() {
        add(new javax.swing.JLabel("keine Parameter"));
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new DiceRequestInfo();        
    }
}
