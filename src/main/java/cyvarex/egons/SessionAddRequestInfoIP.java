/*
 * A tab for opening a new session; the text typed as sessionname is passed to
 * SessionAddRequestInfo when the PDU is sent.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.SessionAddRequestInfo;

import javax.swing.JLabel;

class SessionAddRequestInfoIP extends InfoPanel {
    private StringControl sessionname = new StringControl();
    
    public SessionAddRequestInfoIP() {
        add(new JLabel("sessionname:"));
        add(sessionname);
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new SessionAddRequestInfo(sessionname.getString());
    }
}
