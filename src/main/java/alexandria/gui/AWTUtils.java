package alexandria.gui;

import java.awt.Window;

/**
 * Helpers for AWT windows
 */
public
class AWTUtils {

	/**
	 * Places the window in the middle of the screen.
	 */
	public static void
	centerOnScreen( Window window) {
		window.setLocationRelativeTo( null);
	}
}
