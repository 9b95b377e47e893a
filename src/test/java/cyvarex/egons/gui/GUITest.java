/*
 * Tests the server window end to end on one shared GUI, built in open() as the launcher builds it
 * and torn down in close(). Tests run in method-name order (g1 to g7), so each sees the state the
 * earlier ones left; g1, for instance, expects the initial status because no server has started
 * yet. Helpers find components by type and by localized text from GUI.getString. waitFor polls
 * conditions that change on server threads, while onEdt runs Swing mutations on the event thread
 * and blocks until they finish.
 */
package cyvarex.egons.gui;

import static cyvarex.egons.TestClient.find;
import static cyvarex.egons.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyvarex.egons.Debug;
import cyvarex.egons.TestClient;
import cyvarex.info.ChatInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;

import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Das Serverfenster (G1-G7), einmal gebaut wie vom Launcher.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class GUITest {
	static GUI gui;
	static Path props;
	/**
	 * Exact bytes of the properties file, taken before the GUI exists, so close() and g3 can
	 * restore it byte for byte after Save rewrites it.
	 */
	static byte[] original;

	@BeforeAll
	static void open() throws Exception {
		// dieselbe Datei, die GUI.initRes liest
		props = Paths.get(ClassLoader.getSystemResource(".").toURI()).resolve("EGONS.properties");
		original = Files.readAllBytes(props);
		gui = new GUI();
	}

	@AfterAll
	static void close() throws Exception {
		// Stops the server before disposing the frame, since g2 and g4 start servers on the shared
		// GUI.
		gui.stopServer();
		gui.dispose();
		Files.write(props, original);
	}

	static JButton button(Container root, String key) {
		// Matches by the localized label, so the key must resolve through GUI.getString; get()
		// throws NoSuchElementException when no button matches.
		return find(root, JButton.class).stream().filter(b -> b.getText().equals(GUI.getString(key))).findFirst().get();
	}

	static JTabbedPane tabs() {
		// Takes the first tabbed pane, which assumes tab mode; with useIFrames the window uses a
		// desktop pane instead (see g3).
		return find(gui.getContentPane(), JTabbedPane.class).get(0);
	}

	static String status() {
		// The status text is read from the second JLabel inside the status bar, not the first.
		return find(gui.getStatusBar(), JLabel.class).get(1).getText();
	}

	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait blocks the test thread until the task has run, and throws an Error if
		// called from the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}

	/** setzt den Port in den Optionen und drueckt Start */
	static void startServer(int port) throws Exception {
		PanelOptions options = (PanelOptions) tabs().getComponentAt(1);
		// The port field is identified as the first text field whose text equals the current port
		// value.
		JTextField field = find(options, JTextField.class).stream()
				.filter(f -> f.getText().equals(options.getPort())).findFirst().get();
		onEdt(() -> {
			field.setText("" + port);
			button((Container) tabs().getComponentAt(0), "Main.Start").doClick();
			// The field is reset right after the click, so the test port only reaches this Start;
			// g3 later asserts that getPort() still equals DefaultPort.
			field.setText(GUI.getProp("DefaultPort"));
		});
		waitFor(() -> GUI.getString("Status.Online").equals(status()));
	}

	static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		// Searches only direct children by toString(); it returns the first match on duplicates
		// and null when none matches.
		for (Object node : Collections.list(parent.children())) {
			if (node.toString().equals(name)) return (DefaultMutableTreeNode) node;
		}
		return null;
	}

	@Test
	void g1FrameShowsSixTitledTabsWithIconsAndTheStatusBar() {
		assertTrue(gui.isShowing());
		assertEquals(GUI.getString("App.Title"), gui.getTitle());
		String[] keys = {"Tab.Main", "Tab.Options", "Tab.Stats", "Tab.Logs", "Tab.Info", "Tab.Help"};
		assertEquals(keys.length, tabs().getTabCount());
		for (int i = 0; i < keys.length; i++) {
			assertEquals(GUI.getString(keys[i]), tabs().getTitleAt(i));
			// Besides matching the resource string, each title must not be the literal "(null)".
			assertFalse(tabs().getTitleAt(i).equals("(null)"));
			assertNotNull(tabs().getIconAt(i));
		}
		assertEquals(GUI.getString("Status.Init"), status());
	}

	@Test
	void g2StartGoesOnlineCountsUsersAndStopStops() throws Exception {
		// g2 uses port 10121 and g4 uses 10122, so the two tests never bind the same port.
		startServer(10121);
		TestClient client = new TestClient(10121);
		client.login("gustav", GUI.getProp("DefaultPass"));
		// After the single login, the test waits until the status bar's progress bar reaches the
		// value 2.
		waitFor(() -> gui.getStatusBar().getProgressBar().getValue() == 2);
		client.close();

		onEdt(() -> button((Container) tabs().getComponentAt(0), "Main.Stop").doClick());
		waitFor(() -> GUI.getString("Status.Stopped").equals(status()));
	}

	@Test
	void g2ExitAsksFirst() throws Exception {
		// invokeLater rather than onEdt: the exit confirmation is modal, so doClick does not
		// return until it closes, and invokeAndWait would block the test thread that must answer
		// it.
		SwingUtilities.invokeLater(() -> button((Container) tabs().getComponentAt(0), "Main.Exit").doClick());
		waitFor(() -> dialog() != null);
		JDialog dialog = dialog();
		// Nein: Ja wuerde System.exit aufrufen
		onEdt(() -> find(dialog.getContentPane(), JButton.class).get(1).doClick());
		waitFor(() -> !dialog.isShowing());
		assertTrue(gui.isShowing());
	}

	static JDialog dialog() {
		// Scans every window for a showing JDialog with the localized exit title; it returns null
		// until the dialog has appeared.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && GUI.getString("Exit.Title").equals(((JDialog) w).getTitle())) return (JDialog) w;
		}
		return null;
	}

	@Test
	void g3OptionsShowAndSaveThePropertiesAndIFramesBuildInternalFrames() throws Exception {
		PanelOptions options = (PanelOptions) tabs().getComponentAt(1);
		assertEquals(GUI.getProp("DefaultPort"), options.getPort());
		assertEquals(GUI.getProp("DefaultPass"), options.getPass());
		List<JCheckBox> boxes = find(options, JCheckBox.class);
		// The first checkbox mirrors useWebApp; the second one (index 1) is saved as useIFrames.
		assertEquals(Boolean.valueOf(GUI.getProp("useWebApp")), boxes.get(0).isSelected());
		JTextField port = find(options, JTextField.class).stream()
				.filter(f -> f.getText().equals(options.getPort())).findFirst().get();
		String oldPort = port.getText();
		// The finally block restores the UI fields and the file even when an assertion fails.
		try {
			onEdt(() -> {
				port.setText("10199");
				boxes.get(1).setSelected(true);
				button(options, "Options.Save").doClick();
			});
			// Reads the file from disk to prove that Save wrote it, rather than trusting the
			// in-memory values.
			Properties saved = new Properties();
			try (FileInputStream in = new FileInputStream(props.toFile())) {
				saved.load(in);
			}
			assertEquals("10199", saved.getProperty("DefaultPort"));
			assertEquals("true", saved.getProperty("useIFrames"));

			// A fresh GUI reads the saved useIFrames=true and must build six internal frames, one
			// per tab checked in g1.
			GUI framed = new GUI();
			try {
				assertEquals(6, find(framed.getContentPane(), JDesktopPane.class).get(0).getAllFrames().length);
			} finally {
				framed.dispose();
			}
		} finally {
			onEdt(() -> {
				port.setText(oldPort);
				boxes.get(1).setSelected(false);
				button(options, "Options.Save").doClick();
			});
			// Writes the snapshot after re-saving, so the file ends up byte-identical and not
			// merely equivalent.
			Files.write(props, original);
		}
	}

	@Test
	void g4StatsShowUsersAndSessionsAndCarryChat() throws Exception {
		PanelStats stats = (PanelStats) tabs().getComponentAt(2);
		JTree tree = find(stats, JTree.class).get(0);
		JTextArea info = find(stats, JTextArea.class).get(0);
		JTextArea chat = find(stats, JTextArea.class).get(1);
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
		// The tree's root holds users at index 0 and sessions at index 1.
		DefaultMutableTreeNode users = (DefaultMutableTreeNode) root.getChildAt(0);
		DefaultMutableTreeNode sessions = (DefaultMutableTreeNode) root.getChildAt(1);
		startServer(10122);
		// Users is expanded before the login, so the new node must appear as a visible row, not
		// just exist in the model.
		onEdt(() -> tree.expandPath(new TreePath(users.getPath())));

		TestClient helga = new TestClient(10122);
		helga.login("helga", GUI.getProp("DefaultPass"));
		helga.send(new SessionAddRequestInfo("statsrunde"));
		helga.await(SessionAddedInfo.class);
		// The first wait checks the model nodes; the second checks the rendered rows.
		waitFor(() -> child(users, "helga") != null && child(sessions, "statsrunde") != null);
		// der aufgeklappte Baum zeigt den neuen Benutzer
		waitFor(() -> {
			for (int row = 0; row < tree.getRowCount(); row++) {
				if (tree.getPathForRow(row).getLastPathComponent().toString().equals("helga")) return true;
			}
			return false;
		});

		onEdt(() -> tree.setSelectionPath(new TreePath(child(users, "helga").getPath())));
		// The selection was made inside invokeAndWait, so the info text is asserted directly,
		// without waitFor.
		assertTrue(info.getText().contains("UserName: helga"));
		onEdt(() -> {
			// The first text field in the stats panel serves as the chat input.
			find(stats, JTextField.class).get(0).setText("hallo helga");
			button(stats, "Stats.SendChat").doClick();
		});
		// await blocks until the client receives a ChatInfo.
		assertEquals("hallo helga", helga.await(ChatInfo.class).message);

		DefaultMutableTreeNode session = child(sessions, "statsrunde");
		onEdt(() -> tree.setSelectionPath(new TreePath(session.getPath())));
		assertTrue(info.getText().contains("Session erfolgreich angelegt"));
		onEdt(() -> tree.setSelectionPath(new TreePath(child(session, "helga").getPath())));
		assertTrue(info.getText().contains("Name: helga"));
		onEdt(tree::clearSelection);

		helga.send(new ChatRequestInfo(0, "an den Server"));
		waitFor(() -> chat.getText().contains("from helga: an den Server"));

		onEdt(() -> button(stats, "Stats.Expand").doClick());
		// Expand doubles the width from 420 to 840 and moves the log panel straight into the
		// content pane; Impand returns it to 420.
		assertEquals(840, gui.getWidth());
		assertTrue(gui.getLogPanel().getParent() == gui.getContentPane());
		onEdt(() -> button(stats, "Stats.Impand").doClick());
		assertEquals(420, gui.getWidth());
		helga.close();
		gui.stopServer();
	}

	@Test
	void g5LogsListHideByTypeAndShowTooltips() throws Exception {
		PanelLog log = gui.getLogPanel();
		// nach "Logs >>" (G4) steht das Panel neben den Tabs
		onEdt(() -> tabs().setSelectedIndex(Math.max(0, tabs().indexOfComponent(log))));
		Debug.addLog("G5Test", "g5", Debug.GAME, "sichtbar");
		// An empty task on the event thread waits until the events queued before it have run, so
		// the list model is read only after them.
		onEdt(() -> {
		});
		// Kept as a supplier so that the same check can run again after each filter toggle.
		BooleanSupplier listed = () -> Collections.list(((javax.swing.DefaultListModel) log.lstLog.getModel()).elements())
				.stream().anyMatch(m -> m.toString().contains("GAME: G5Test.g5(): sichtbar"));
		assertTrue(listed.getAsBoolean());

		// A synthetic right click at (5,5) with BUTTON3 opens the type-filter popup.
		onEdt(() -> log.lstLog.dispatchEvent(new MouseEvent(log.lstLog, MouseEvent.MOUSE_CLICKED, 0,
				InputEvent.BUTTON3_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
		assertTrue(log.popmen.isVisible());
		JCheckBoxMenuItem game = (JCheckBoxMenuItem) find(log.popmen, JCheckBoxMenuItem.class).stream()
				.filter(i -> i.getText().equals("GAME")).findFirst().get();
		// Unchecking GAME must hide the entry, and checking it again must bring it back.
		onEdt(game::doClick);
		assertFalse(listed.getAsBoolean());
		onEdt(game::doClick);
		assertTrue(listed.getAsBoolean());
		onEdt(() -> log.popmen.setVisible(false));

		// Finds the model index of the G5Test entry so its cell position can be computed.
		int index = Collections.list(((javax.swing.DefaultListModel) log.lstLog.getModel()).elements())
				.indexOf(Collections.list(((javax.swing.DefaultListModel) log.lstLog.getModel()).elements()).stream()
				.filter(m -> m.toString().contains("G5Test")).findFirst().get());
		Point p = log.lstLog.indexToLocation(index);
		// Asks for the tooltip one pixel inside the cell's top-left corner; the expected text
		// carries HTML bold and line-break tags.
		String tip = log.lstLog.getToolTipText(new MouseEvent(log.lstLog, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 1, p.y + 1, 0, false));
		assertTrue(tip.contains("GAME: G5Test.g5():</b><br>sichtbar"), tip);
	}

	@Test
	void g6MovingOverANameShowsPictureAndTeam() throws Exception {
		PanelInfo panel = find(gui.getContentPane(), PanelInfo.class).get(0);
		JLabel name = find(panel, JLabel.class).stream().filter(l -> "Rolf Beispiel".equals(l.getText())).findFirst().get();
		// Moving the mouse over the name label must put an icon on the label that shows the team
		// text.
		onEdt(() -> name.dispatchEvent(new MouseEvent(name, MouseEvent.MOUSE_MOVED, 0, 0, 2, 2, 0, false)));
		JLabel picture = find(panel, JLabel.class).stream().filter(l -> "TEAM 3 - NETWORK".equals(l.getText())).findFirst().get();
		assertNotNull(picture.getIcon());
	}

	@Test
	void g7HelpShowsTheHelpPageAndFollowsItsLinks() throws Exception {
		JEditorPane pane = find(find(gui.getContentPane(), PanelHelp.class).get(0), JEditorPane.class).get(0);
		// The help page loads asynchronously, so the test waits until the document has content.
		waitFor(() -> pane.getDocument().getLength() > 0);
		assertTrue(pane.getPage().toString().endsWith("cyvarex/egons/res/html/index.html"));
		assertTrue(pane.getText().contains("EGONS-Server Hilfe"));
		// A relative URL holding only a fragment; after the ACTIVATED event, the page's ref must
		// be "optionen".
		URL link = new URL(pane.getPage(), "#optionen");
		onEdt(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, link)));
		assertEquals("optionen", pane.getPage().getRef());
	}
}
