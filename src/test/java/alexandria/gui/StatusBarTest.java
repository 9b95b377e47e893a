/*
 * Checks StatusBar end to end: a sequence of texts and progress values is fed in, then the label,
 * the progress bar, their layout and the history window are inspected. The window is opened by a
 * synthetic double click on the label. It is then found among the showing frames by its title,
 * checked for its content and its centred position, and disposed at the end.
 */
package alexandria.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class StatusBarTest {

	@Test
	void l1TextAndProgressSideBySideAndDoubleClickOpensTheCentredHistory() throws Exception {
		StatusBar bar = new StatusBar();
		bar.setText("eins");
		// The empty text in between must leave no trace, since the history asserted below holds
		// only "eins" and "zwei".
		bar.setText("");
		bar.setText("zwei");
		bar.setProgressMinimum(0);
		bar.setProgressMaximum(10);
		bar.setProgressValue(4);
		assertEquals(4, bar.progressBar.getValue());
		assertEquals("zwei\n", bar.label.getText());
		bar.setSize(400, 30);
		bar.doLayout();
		assertFalse(bar.label.getBounds().intersects(bar.progressBar.getBounds()));

		// The click count of 2 makes this a double click, and invokeAndWait delivers it on the
		// event thread, so the history frame exists once the call returns.
		SwingUtilities.invokeAndWait(() -> bar.label.dispatchEvent(
				new MouseEvent(bar.label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
		JFrame history = null;
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && "Status history".equals(frame.getTitle())) history = (JFrame) frame;
		}
		try {
			assertEquals("eins\nzwei\n", ((JTextArea) history.getContentPane().getComponent(0)).getText());
			Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
			// A tolerance of one pixel is allowed because halving an odd difference rounds down.
			assertTrue(Math.abs((screen.width - history.getWidth()) / 2 - history.getX()) <= 1);
			assertTrue(Math.abs((screen.height - history.getHeight()) / 2 - history.getY()) <= 1);
		} finally {
			// Disposing in finally closes the history frame even when an assertion above fails.
			history.dispose();
		}
	}
}
