package cyvarex.egons;

import javax.swing.JTextField;

/**
* 
* Eingabefeld für einen String
*/
class StringControl extends JTextField {
	/**
	* 
	* Konstruktor
	*/
	public StringControl() {
		// 20 columns sets the preferred width that the maximum size below is pinned to.
		super(20);
		setMaximumSize(getPreferredSize());
	}
	
	/**
	* 	
	* @return String der eingegebene Text
	*/
	public String getString() throws PanelDataNotValidException{
		// Returns the text unchanged, possibly empty; nothing here throws.
		return getText();
	}
}
