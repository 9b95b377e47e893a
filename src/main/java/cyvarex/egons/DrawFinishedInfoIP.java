/*
 * A tab for signalling a finished draw; it has no inputs, so getInfo simply returns a new
 * DrawFinishedInfo each time.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.DrawFinishedInfo;

class DrawFinishedInfoIP extends InfoPanel {
    public DrawFinishedInfoIP() {
        add(new javax.swing.JLabel("keine Parameter"));
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new DrawFinishedInfo();        
    }
}
