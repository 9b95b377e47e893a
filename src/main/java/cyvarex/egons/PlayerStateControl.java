/*
 * A list of player states whose index maps to codes 0 to 3. Only four of the five entries have a
 * code. Picking zufall, or having nothing selected, falls into the catch, which returns a random
 * value from 0 to 10.
 */
package cyvarex.egons;

import javax.swing.JComboBox;

class PlayerStateControl extends JComboBox {
    private static final String[] states = {"accepted", "rejected", "expelled", "invited", "zufall"};
    private static final int[] returns = {0, 1, 2, 3};
    
    public PlayerStateControl() {
        super(states);
        this.setMaximumSize(this.getPreferredSize());
    }
    
    public int getInt() throws PanelDataNotValidException {
        try {
            return returns[this.getSelectedIndex()];
        } catch (Exception e) {
            return (int) java.lang.Math.round(Math.random() * 10);
        }
    }
}
