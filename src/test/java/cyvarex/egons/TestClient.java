/*
 * A test client that talks to a server over loopback through a Connection and a PDUQueue. Incoming
 * PDUs are pulled from the queue into received, where poll and await look for the first message of
 * a given type that passes a predicate and remove it. Messages that do not match stay in the list
 * for later calls. playerId stamps every outgoing PDU and is set by login, or by the test after a
 * re-add. Static helpers start a server and wait until it is online, search an AWT component tree,
 * wait for a condition, and build a command to run a main class in another JVM.
 */
package cyvarex.egons;

import static org.junit.jupiter.api.Assertions.fail;

import cyvarex.CyvarexPDU;
import cyvarex.egons.net.Connection;
import cyvarex.egons.net.PDUQueue;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerAddConfirmInfo;
import cyvarex.info.PlayerAddRequestInfo;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Ein Testclient, verbunden wie DemoClient.main: Connection ohne Authentifizierung und eine
 * PDUQueue mit fester Verbindung.
 */
public class TestClient {
	/**
	 * Holds messages in arrival order until a matching poll removes them; only poll adds to it, on
	 * the calling thread.
	 */
	public final List<CyvarexInfo> received = new ArrayList<>();
	/**
	 * Stays 0 until login, or until a test sets it after a re-add; send uses it as the sender of
	 * each PDU.
	 */
	public int playerId;
	public int privateId;
	private final Connection con;
	private final PDUQueue queue;

	public TestClient(int port) throws IOException {
		con = new Connection(new Socket("127.0.0.1", port), null, null, new ThreadGroup("test"), true);
		// The connection is given its queue before either of them is started.
		queue = new PDUQueue(con, true);
		con.setQueue(queue);
		queue.start();
		con.start();
	}

	public void send(CyvarexInfo info) {
		// Each message is wrapped in a PDU that carries this client's playerId.
		queue.enqueueOut(0, new CyvarexPDU(playerId, 0, info));
	}

	public PlayerAddConfirmInfo login(String name, String passwd) {
		send(new PlayerAddRequestInfo(name, passwd));
		// A refused login sends an ErrorInfo, which does not match here, so the test fails after
		// await's timeout.
		PlayerAddConfirmInfo confirm = await(PlayerAddConfirmInfo.class);
		playerId = confirm.playerId;
		privateId = confirm.privateId;
		return confirm;
	}

	public <T extends CyvarexInfo> T await(Class<T> type) {
		return await(type, t -> true);
	}

	/** wartet hoechstens 10 Sekunden auf eine passende Nachricht */
	public <T extends CyvarexInfo> T await(Class<T> type, Predicate<T> match) {
		// poll returns null on timeout, and fail turns that into a test failure that names the
		// missing type.
		T found = poll(type, match, 10000);
		if (found == null) fail("keine " + type.getSimpleName() + " erhalten");
		return found;
	}

	/**
	 * Each round scans received first, then moves at most one PDU from the queue into received, or
	 * sleeps 10 ms if the queue is empty. The deadline is checked only after a round, so even
	 * millis 0 gets one round. For example, while waiting for an ErrorInfo with a ChatInfo
	 * arriving first, the chat is appended and stays, and the error is returned on a later round.
	 */
	public <T extends CyvarexInfo> T poll(Class<T> type, Predicate<T> match, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			for (Iterator<CyvarexInfo> it = received.iterator(); it.hasNext();) {
				CyvarexInfo info = it.next();
				if (type.isInstance(info) && match.test(type.cast(info))) {
					// Removing through the iterator avoids a ConcurrentModificationException.
					it.remove();
					return type.cast(info);
				}
			}
			CyvarexPDU pdu = queue.extractFirst();
			if (pdu != null) {
				received.add(pdu.getCyvarexInfo());
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
				}
			}
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** startet einen Server auf dem Port und wartet, bis er online ist */
	public static Server startServer(int port, String passwd) {
		Server server = new Server(port, passwd);
		server.start();
		long end = System.currentTimeMillis() + 10000;
		// If state 2 is not reached within ten seconds, the server is returned anyway.
		while (server.getServerState() != 2 && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		return server;
	}

	/** alle Komponenten dieses Typs unter root */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) found.add(type.cast(c));
			// Depth-first: a matching container is added before any matching components nested
			// inside it.
			if (c instanceof Container) found.addAll(find((Container) c, type));
		}
		return found;
	}

	/** wartet hoechstens 15 Sekunden auf die Bedingung */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("Bedingung nicht erreicht");
			Thread.sleep(20);
		}
	}

	/** startet ein Programm aus target/classes wie im README, in einer eigenen JVM */
	public static ProcessBuilder program(String... mainAndArgs) {
		List<String> command = new ArrayList<>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-cp", "target/classes"));
		command.addAll(List.of(mainAndArgs));
		return new ProcessBuilder(command);
	}

	public void close() {
		// Asks both threads to stop and does not wait for them.
		con.requestStop();
		queue.requestStop();
	}
}
