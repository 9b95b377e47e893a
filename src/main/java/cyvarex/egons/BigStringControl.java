/*
 * Multi-line text field, four rows by twenty-five columns, whose text is returned unchecked.
 */
package cyvarex.egons;

import javax.swing.JTextArea;

class BigStringControl extends JTextArea{
	public BigStringControl(){
		super(4,25);
		setMaximumSize(getPreferredSize());
	}

	public String getString() throws PanelDataNotValidException{
		return getText();
	}



}
