/*
 * A tab with name and password fields. getInfo packs both strings into a PlayerAddRequestInfo, the
 * same kind of request login sends with the startup credentials.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerAddRequestInfo;

import javax.swing.JLabel;

class PlayerAddRequestInfoIP extends InfoPanel {
    private StringControl name = new StringControl();    
    private StringControl passwd = new StringControl();
    
    public PlayerAddRequestInfoIP() {
        add(new JLabel("name:"));
        add(name);
        add(new JLabel("passwd:"));
        add(passwd);
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerAddRequestInfo(name.getString(), passwd.getString());
    }
}
