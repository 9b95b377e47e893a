/*
 * A five-column field for whole numbers, capped at its preferred size. getInt trims the text and
 * parses it, and a parse failure becomes PanelDataNotValidException.
 */
package cyvarex.egons;

import javax.swing.JTextField;

class IntegerControl extends JTextField {
    public IntegerControl() {
        super(5);
        this.setMaximumSize(this.getPreferredSize());
    }
    
    public int getInt() throws PanelDataNotValidException {
        try {
            return Integer.parseInt(this.getText().trim());
        } catch (NumberFormatException nfe) {
            throw new PanelDataNotValidException();
        }
    }
}
