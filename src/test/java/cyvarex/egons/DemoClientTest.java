/*
 * Starts a Server on a fixed port with password "pw" and, in the same JVM, a DemoClient through
 * its main method. The tests then drive the client's tabs, buttons and keys while extra TestClient
 * connections act as other users. All tests share the one server, client and log text area, so log
 * counts are taken against a baseline rather than from zero. GUI changes go through
 * SwingUtilities.invokeAndWait, and results that arrive asynchronously are polled with waitFor.
 * Every extra connection is kept in others and closed in stop before the client and the server.
 */
package cyvarex.egons;

import static cyvarex.egons.TestClient.find;
import static cyvarex.egons.TestClient.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SuspicionCardInfo;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Der DemoClient (D1-D4), gestartet ueber DemoClient.main gegen einen Server auf 127.0.0.1.
 */
class DemoClientTest {
	static final int PORT = 10111;
	static Server server;
	static DemoClient client;
	static JTextArea log;
	/**
	 * Each connection opened through other() is recorded here, so stop() can close it.
	 */
	static final List<TestClient> others = new ArrayList<>();

	@BeforeAll
	static void start() throws Exception {
		server = TestClient.startServer(PORT, "pw");
		// Server und Client teilen hier eine JVM: solange der DemoClient sich als DebugListener
		// eintraegt, darf kein Serverthread die Listener durchlaufen
		Debug.loglevel = 0;
		// The four arguments come in the same order as the array the connection dialog returns in
		// the dialog test: name, password, host, port.
		DemoClient.main(new String[] {"x", "pw", "127.0.0.1", "" + PORT});
		Debug.loglevel = Debug.ALL;
		// Frame.getFrames lists every frame in the JVM; if several were DemoClients, the last one
		// found would win.
		for (Frame frame : Frame.getFrames()) {
			if (frame instanceof DemoClient) client = (DemoClient) frame;
		}
		// The first JTextArea in the client is the log that count and most waits read.
		log = find(client, JTextArea.class).get(0);
	}

	@AfterAll
	static void stop() {
		others.forEach(TestClient::close);
		client.dispose();
		server.stopServer();
	}

	static void click(String text) throws Exception {
		// get() fails the test with an exception when no button has exactly this text; doClick
		// runs on the event thread.
		JButton button = find(client, JButton.class).stream().filter(b -> b.getText().equals(text)).findFirst().get();
		SwingUtilities.invokeAndWait(button::doClick);
	}

	/** waehlt den Tab und liefert sein Panel */
	static InfoPanel tab(String title) throws Exception {
		JTabbedPane tabs = find(client, JTabbedPane.class).get(0);
		SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
		// The cast expects every tab's component to be an InfoPanel.
		return (InfoPanel) tabs.getSelectedComponent();
	}

	static TestClient other(String name) throws Exception {
		TestClient other = new TestClient(PORT);
		// The connection is recorded before login, so it is closed even when login fails.
		others.add(other);
		other.login(name, "pw");
		return other;
	}

	static int count(String text) {
		// A limit of -1 keeps trailing empty pieces, so pieces minus one equals the number of
		// occurrences, e.g. "aXbX" split on "X" gives three pieces and thus 2; Pattern.quote makes
		// "(" match literally.
		return log.getText().split(java.util.regex.Pattern.quote(text), -1).length - 1;
	}

	@Test
	void d1LogsInAndShowsItsIdsInTheTitle() throws Exception {
		// A playerId of 0 means no confirmation has arrived yet; the title must then end in " /
		// playerId / privateId".
		waitFor(() -> DemoClient.playerId != 0 && client.getTitle().endsWith(" / " + DemoClient.playerId + " / " + DemoClient.privateId));
		assertTrue(server.getUserFromPublicId(DemoClient.playerId).getUserName().startsWith("user"));
	}

	@Test
	void d1WithoutServerSaysSo() throws Exception {
		int port;
		// Port 0 lets the system pick a free port, which is released again so nothing listens
		// there when the child connects.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The child runs in its own process, and stderr is merged into stdout so the message is
		// found on either stream.
		Process process = TestClient.program("cyvarex.egons.DemoClient", "x", "pw", "127.0.0.1", "" + port)
				.redirectErrorStream(true).start();
		try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			String line;
			while ((line = out.readLine()) != null && !line.contains("Verbindung nicht erfolgreich!")) {
			}
			// A null line means the output ended without the message.
			assertTrue(line != null);
		} finally {
			process.destroy();
			// Waiting after destroy makes sure the child has exited before the test ends.
			process.waitFor();
		}
	}

	@Test
	void s3DialogAsksForTheConnection() throws Exception {
		// A one-element array lets the lambda hand the result back to the test thread.
		String[][] answer = new String[1][];
		// The dialog call blocks until it is answered, so it runs on its own thread while the test
		// fills it in.
		Thread asking = new Thread(() -> answer[0] = DemoClient.createConnectionDialog());
		asking.start();
		// erst wenn der Dialog den Fokus hat, ist er ganz aufgebaut: ein frueherer Klick ginge
		// verloren, und der Dialog beendete das Programm
		waitFor(() -> dialog() != null && dialog().isFocused());
		JDialog dialog = dialog();
		List<JTextField> fields = find(dialog, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			fields.get(1).setText("geheim");
			// Per the asserted result, fields 1 and 3 hold the password and the port, while fields
			// 0 and 2 keep "x" and "localhost".
			fields.get(3).setText("12345");
			find(dialog, JButton.class).stream().filter(b -> b.getText().equals("Verbinden")).findFirst().get().doClick();
		});
		// The join is bounded, so a dialog that never closes leads to a failed assertion instead
		// of a hang.
		asking.join(10000);
		assertArrayEquals(new String[] {"x", "geheim", "localhost", "12345"}, answer[0]);
	}

	static JDialog dialog() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && "Verbindungsdaten".equals(((JDialog) w).getTitle())) return (JDialog) w;
		}
		return null;
	}

	@Test
	void d2MoveTabSendsItsFieldsRefusesTextAndFillsFromTheBoard() throws Exception {
		InfoPanel move = tab("PlayerMoveRequest");
		List<JTextField> xy = find(move, JTextField.class);
		SwingUtilities.invokeAndWait(() -> {
			xy.get(0).setText("3");
			xy.get(1).setText("4");
		});
		click("send PDU (F8)");
		// The client is not the active player, so the server answers the move with
		// NOT_ACTIVE_PLAYER.
		waitFor(() -> log.getText().contains("PlayerMoveRequestInfo(x=3,y=4)") && log.getText().contains("NOT_ACTIVE_PLAYER"));

		// This baseline is the number of matches one valid send has produced in the log so far; it
		// is doubled by exactly one more valid send.
		int sent = count("PlayerMoveRequestInfo(");
		int errors = count("InfoPacket Error");
		SwingUtilities.invokeAndWait(() -> xy.get(0).setText("a"));
		click("send PDU (F8)");
		// Non-numeric text must add exactly one local error line and send nothing.
		assertEquals(errors + 1, count("InfoPacket Error"));
		SwingUtilities.invokeAndWait(() -> xy.get(0).setText("5"));
		click("send PDU (F8)");
		waitFor(() -> log.getText().contains("PlayerMoveRequestInfo(x=5,y=4)"));
		// The second send's log lines are awaited before the exact check, so a slow echo cannot
		// fail it.
		waitFor(() -> count("PlayerMoveRequestInfo(") >= 2 * sent);
		assertEquals(2 * sent, count("PlayerMoveRequestInfo("));

		SpielFeldControl board = find(move, SpielFeldControl.class).get(0);
		int width = board.getWidth();
		int height = board.getHeight();
		SwingUtilities.invokeAndWait(() -> board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_CLICKED, 0, 0,
				width * 27 / 52, height * 25 / 50 + 1, 1, false)));
		assertEquals("13", xy.get(0).getText());
		assertEquals("12", xy.get(1).getText());
	}

	@Test
	void d2CardTabTakesTheItemFromTheTypeItSends() throws Exception {
		InfoPanel card = tab("SuspicionCard");
		CardTypeControl type = find(card, CardTypeControl.class).get(0);
		CardItemControl item = find(card, CardItemControl.class).get(0);
		SwingUtilities.invokeAndWait(() -> {
			type.setSelectedIndex(1);
			// The last entry is "Zufall", which yields a random item rather than its list
			// position.
			item.setSelectedIndex(item.getItemCount() - 1);
		});
		// "Zufall" als Karte ist eine Zufallszahl, nicht die Stelle in der Liste
		assertTrue(((SuspicionCardInfo) card.getInfo()).item <= 10);

		// "Dolch" bei zufaelligem Typ: als Raum 9, als Person 15, als Waffe 0
		SwingUtilities.invokeAndWait(() -> {
			type.setSelectedIndex(3);
			item.setSelectedIndex(15);
		});
		// The array is indexed by the type that was actually drawn: 0 room, 1 person, 2 weapon.
		int[] dolch = {9, 15, 0};
		for (int i = 0; i < 200; i++) {
			SuspicionCardInfo info = (SuspicionCardInfo) card.getInfo();
			// Types above 2 are skipped; 200 draws give each type many chances to occur.
			if (info.type <= 2) assertEquals(dolch[info.type], info.item);
		}
	}

	@Test
	void d3ListButtonsRefillTheIdChoosers() throws Exception {
		TestClient ina = other("ina");
		ina.send(new SessionAddRequestInfo("d3runde"));
		// The session must exist on the server before the client refreshes its lists.
		ina.await(SessionAddedInfo.class);
		JComboBox sessions = find(tab("SessionJoinRequest"), JComboBox.class).get(0);
		JComboBox players = find(tab("ChatRequest"), JComboBox.class).get(0);

		// F7 requests the session list, like the "SessionList (F7)" button.
		key(KeyEvent.VK_F7);
		waitFor(() -> items(sessions).contains("d3runde"));
		assertEquals("Zufall", items(sessions).get(sessions.getItemCount() - 1));
		click("PlayerList (F6)");
		waitFor(() -> items(players).contains("ina"));
	}

	/** ein Tastendruck im DemoClient, gedrueckt und losgelassen */
	static void key(int code) throws Exception {
		JTabbedPane tabs = find(client, JTabbedPane.class).get(0);
		for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
			// Both the pressed and the released event go to the tabbed pane, each through
			// invokeAndWait.
			SwingUtilities.invokeAndWait(() -> tabs.dispatchEvent(new KeyEvent(tabs, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
		}
	}

	static List<String> items(JComboBox box) {
		List<String> items = new ArrayList<>();
		// String concatenation turns each entry into its text, so a null entry becomes "null".
		for (int i = 0; i < box.getItemCount(); i++) items.add("" + box.getItemAt(i));
		return items;
	}

	@Test
	void d4AutoAcceptAnswersAJoinWithTheFirstFreeSlot() throws Exception {
		TestClient jonas = other("jonas");
		InfoPanel add = tab("SessionAddRequest");
		SwingUtilities.invokeAndWait(() -> find(add, JTextField.class).get(0).setText("d4runde"));
		click("send PDU (F8)");
		int sid = jonas.await(SessionAddedInfo.class, s -> s.sessionName.equals("d4runde")).sessionId;
		SwingUtilities.invokeAndWait(() -> client.chkAutoAccept.setSelected(true));

		// noch ohne Listen: keine Antwort, aber der Client hoert weiter zu
		jonas.send(new SessionJoinRequestInfo(sid));
		click("SessionList (F7)");
		click("PlayerList (F6)");
		// Only once both lists are loaded does DemoClient.si describe the new session, and only
		// then can a join be answered.
		waitFor(() -> DemoClient.si != null && DemoClient.si.sessionId == sid);

		TestClient kim = other("kim");
		kim.send(new SessionJoinRequestInfo(sid));
		// A state of 0 means accepted; the test only waits for that answer and checks that it
		// names kim.
		PlayerNotifyInfo accepted = kim.await(PlayerNotifyInfo.class, n -> n.state == 0);
		assertEquals(kim.playerId, accepted.playerId);
	}
}
