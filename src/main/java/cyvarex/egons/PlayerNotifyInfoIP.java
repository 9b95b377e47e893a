/*
 * A tab for a player notification, with four labelled controls stacked vertically. getInfo reads
 * the player and session from the id combo boxes, the team from a text field and the state from
 * the state list. It passes them to PlayerNotifyInfo in that order, the same order the auto-accept
 * reply uses. A team value that does not parse raises PanelDataNotValidException.
 */
package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerNotifyInfo;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

class PlayerNotifyInfoIP extends InfoPanel {
    private PublicIdControl playerId = new PublicIdControl();
    private SessionIdControl sessionId = new SessionIdControl();
    private IntegerControl teamId = new IntegerControl();
    private PlayerStateControl state = new PlayerStateControl();
    
    public PlayerNotifyInfoIP() {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new JLabel("playerId:"));
        add(playerId);
        add(new JLabel("sessionId:"));
        add(sessionId);
        add(new JLabel("teamId:"));
        add(teamId);
        add(new JLabel("state:"));
        add(state);
        this.validate();
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerNotifyInfo(playerId.getInt(), sessionId.getInt(), teamId.getInt(), state.getInt());        
    }
}
