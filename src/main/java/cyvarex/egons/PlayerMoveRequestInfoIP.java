package cyvarex.egons;

import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerMoveRequestInfo;

import javax.swing.JLabel;

/**
 * Builds a PlayerMoveRequestInfo from x and y; a click on the board fills both.
 */
class PlayerMoveRequestInfoIP extends InfoPanel {
    private IntegerControl x = new IntegerControl();
    private IntegerControl y = new IntegerControl();
    
    public PlayerMoveRequestInfoIP() {
        add(new JLabel("x:"));
        add(x);
        add(new JLabel("y:"));
        add(y);
        add(new SpielFeldControl(x, y));
    }
    
    public CyvarexInfo getInfo() throws PanelDataNotValidException {
        return new PlayerMoveRequestInfo(x.getInt(), y.getInt());
    }
}
