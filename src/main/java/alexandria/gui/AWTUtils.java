package alexandria.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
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
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation( (screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
}
