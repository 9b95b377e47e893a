/*
 * Runs the client–server protocol end to end over real loopback sockets. One shared Server on port
 * 10101 is started before all tests and stopped after them. Tests open TestClient connections
 * through client(), send request infos and block in await until the matching reply arrives or ten
 * seconds pass. Because the server and its user and session lists persist across tests, the tests
 * use distinct user and session names. serverChat records chat addressed to the server itself. One
 * test starts a second server on 10102 to fill it, and one launches the Server main class in a
 * separate JVM on port 10000.
 */
package cyvarex.egons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyvarex.CyvarexPDU;
import cyvarex.egons.game.Player;
import cyvarex.egons.game.User;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.ChatInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.DiceInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerAddConfirmInfo;
import cyvarex.info.PlayerAddRequestInfo;
import cyvarex.info.PlayerAddedInfo;
import cyvarex.info.PlayerDrawInfo;
import cyvarex.info.PlayerInfo;
import cyvarex.info.PlayerListInfo;
import cyvarex.info.PlayerListRequestInfo;
import cyvarex.info.PlayerLostInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.PlayerMovedInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.PlayerReAddRequestInfo;
import cyvarex.info.PlayerRemoveRequestInfo;
import cyvarex.info.PlayerRequestInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionChatInfo;
import cyvarex.info.SessionChatRequestInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionInfo;
import cyvarex.info.SessionJoinInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SessionListInfo;
import cyvarex.info.SessionListRequestInfo;
import cyvarex.info.SessionRemoveRequestInfo;
import cyvarex.info.SessionRemovedInfo;
import cyvarex.info.SessionRequestInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.SuspicionRequestInfo;
import cyvarex.info.WinnerInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Das Protokoll (P1-P6, P11) ueber einen echten Server auf 127.0.0.1, sowie der Start S2.
 */
class ProtocolTest {
	static final int PORT = 10101;
	static Server server;
	/**
	 * Every client made by client() is registered here, so stopServer closes it even when its test
	 * fails midway.
	 */
	static final List<TestClient> clients = new ArrayList<>();
	/**
	 * Filled by the listener's updateChat with entries of the form "senderId:message". A Vector is
	 * used because the server may call the listener on its own threads while the test thread reads
	 * the list.
	 */
	static final List<String> serverChat = new Vector<>();

	@BeforeAll
	static void startServer() {
		// The password "pw" is the one client() logs in with; p1 shows that any other password is
		// refused with -1.
		server = new Server(PORT, "pw");
		// Only the chat callback records anything; the other callbacks are required by the
		// interface and left empty.
		server.addServerListener(new ServerListener() {
			public void updateUsers() {
			}

			public void updateSessions() {
			}

			public void updateState() {
			}

			public void updateChat(int senderId, String message) {
				serverChat.add(senderId + ":" + message);
			}
		});
		server.start();
	}

	@AfterAll
	static void stopServer() {
		// Clients are closed before the server is stopped.
		clients.forEach(TestClient::close);
		server.stopServer();
	}

	/**
	 * A null name leaves the connection open but not logged in, which tests use for refused logins
	 * and re-adds. Otherwise login blocks until the confirmation arrives and stores the player id
	 * and private id.
	 */
	static TestClient client(String name) throws IOException {
		TestClient client = new TestClient(PORT);
		clients.add(client);
		if (name != null) client.login(name, "pw");
		return client;
	}

	static int addSession(TestClient director, String name) {
		director.send(new SessionAddRequestInfo(name));
		// The filter on the session name skips SessionAddedInfo broadcasts about other sessions
		// that may already sit in the client's received list.
		return director.await(SessionAddedInfo.class, s -> s.sessionName.equals(name)).sessionId;
	}

	@Test
	void p1LoginIsConfirmedAndAnnouncedAndRefusesWrongPasswordAndTakenName() throws IOException {
		TestClient anna = client("anna");
		// The private id in the confirmation is expected to be 10000 or more.
		assertTrue(anna.privateId >= 10000);
		// The new user is announced to every client, including itself, so anna finds her own
		// PlayerAddedInfo by her public id.
		assertEquals("anna", anna.await(PlayerAddedInfo.class, p -> p.playerId == anna.playerId).name);

		// One unauthenticated connection makes both failed attempts, which shows that a refused
		// login does not drop the connection.
		TestClient other = client(null);
		other.send(new PlayerAddRequestInfo("bert", "falsch"));
		assertEquals(-1, other.await(ErrorInfo.class).errNo);
		other.send(new PlayerAddRequestInfo("anna", "pw"));
		// A name that is already logged in is refused with -2, while a wrong password gives -1.
		assertEquals(-2, other.await(ErrorInfo.class).errNo);
	}

	@Test
	void p1RefusesTheFiftyFirstUser() throws IOException {
		// A separate server keeps the shared one from filling up; startServer waits until that
		// server reports it is online.
		Server full = TestClient.startServer(10102, "pw");
		try {
			// Creating User objects directly registers them on the server, as the refusal checked
			// below relies on. Counting from getNumUsers fills exactly the remaining places up to
			// MAX_USERS.
			for (int i = full.getNumUsers(); i < Server.MAX_USERS; i++) new User("voll" + i, full);
			TestClient late = new TestClient(10102);
			late.send(new PlayerAddRequestInfo("spaet", "pw"));
			// A full server answers with -1, the same number as a wrong password, and creates no
			// user.
			assertEquals(-1, late.await(ErrorInfo.class).errNo);
			assertNull(full.getUser("spaet"));
			late.close();
		} finally {
			// Stopped in finally so that port 10102 is released even when an assertion fails.
			full.stopServer();
		}
	}

	@Test
	void p2LostPlayerIsReportedAndCanComeBack() throws IOException {
		TestClient lost = client("lotte");
		TestClient other = client("otto");
		// lotte directs a session before she disconnects, so the loss happens while she holds
		// server-side state.
		addSession(lost, "verloren");
		lost.close();

		assertEquals(lost.playerId, other.await(PlayerLostInfo.class).lostPlayerId);
		// The player is kept and only marked as disconnected, which is what lets the re-add below
		// succeed.
		assertFalse(server.getUserFromPublicId(lost.playerId).getPlayer().getConnected());

		// was auf lotte wartet, haelt die Nachrichten an andere nicht auf
		TestClient finn = client("finn");
		// The broadcast must reach finn within await's timeout while lotte's connection is already
		// gone.
		addSession(other, "daneben");
		finn.await(SessionAddedInfo.class, s -> s.sessionName.equals("daneben"));

		TestClient back = client(null);
		// A re-add needs both ids to match: the public id with a private id one too high is
		// refused with -1.
		back.send(new PlayerReAddRequestInfo(lost.playerId, lost.privateId + 1));
		assertEquals(-1, back.await(ErrorInfo.class).errNo);
		back.send(new PlayerReAddRequestInfo(lost.playerId, lost.privateId));
		assertEquals(lost.playerId, back.await(PlayerAddConfirmInfo.class).playerId);
		// Set by hand because login was not used, and send stamps every PDU with playerId.
		back.playerId = lost.playerId;
		assertTrue(server.getUserFromPublicId(lost.playerId).getPlayer().getConnected());
		// finn logged in before this connection existed, so this announcement must come from the
		// re-add itself.
		back.await(PlayerAddedInfo.class, p -> p.playerId == finn.playerId);

		// Chat addressed to lotte's public id now goes to the new connection.
		other.send(new ChatRequestInfo(lost.playerId, "wieder da?"));
		assertEquals("wieder da?", back.await(ChatInfo.class).message);
	}

	@Test
	void p2AReconnectWhileTheOldConnectionIsStillOpenTakesItsPlace() throws IOException {
		TestClient old = client("olga");
		TestClient other = client("oskar");
		TestClient back = client(null);
		back.send(new PlayerReAddRequestInfo(old.playerId, old.privateId));
		assertEquals(old.playerId, back.await(PlayerAddConfirmInfo.class).playerId);
		back.playerId = old.playerId;

		// die alte Verbindung spricht nicht mehr fuer olga: geht sie zu, nimmt sie die neue nicht mit
		old.close();
		// Closing the replaced connection is reported with lostPlayerId -1, not with olga's id.
		other.await(PlayerLostInfo.class, l -> l.lostPlayerId == -1);
		other.send(new ChatRequestInfo(old.playerId, "noch da?"));
		// The chat still reaches the new connection, so olga stays bound to it after the old one
		// closes.
		assertEquals("noch da?", back.await(ChatInfo.class).message);
	}

	@Test
	void p2AConnectionThatBreaksOffOrSendsAForeignObjectIsDropped() throws Exception {
		TestClient watcher = client("wanda");
		try (Socket raw = new Socket("127.0.0.1", PORT)) {
			// The output stream is created and flushed before the input stream is opened. The
			// ObjectInputStream constructor blocks until it reads the peer's stream header, and if
			// both ends opened their input first they would wait on each other.
			ObjectOutputStream out = new ObjectOutputStream(raw.getOutputStream());
			out.flush();
			ObjectInputStream in = new ObjectInputStream(raw.getInputStream());
			out.writeObject(new CyvarexPDU(0, new PlayerAddRequestInfo("fremd", "pw")));
			// The first reply to a login is taken to be the confirmation; its player id is needed
			// to recognise the PlayerLostInfo below.
			int id = ((PlayerAddConfirmInfo) ((CyvarexPDU) in.readObject()).getCyvarexInfo()).playerId;
			// kein Teil des Protokolls: der Server liest es nicht und trennt die Verbindung
			out.writeObject(new Date());
			// With the timeout, a server that never closes the connection raises
			// SocketTimeoutException after ten seconds instead of hanging the test. That exception
			// is not an EOFException, so the assertion then fails.
			raw.setSoTimeout(10000);
			// Any messages still queued are read and thrown away until the server closes the
			// stream, which surfaces as EOFException.
			assertThrows(EOFException.class, () -> {
				while (true) in.readObject();
			});
			watcher.await(PlayerLostInfo.class, l -> l.lostPlayerId == id);
		}

		// eine Verbindung, die vor ihren Stroemen abbricht, endet
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		new Socket("127.0.0.1", PORT).close();
		// The pause gives the server time to create its connection thread; otherwise waitFor could
		// pass before that thread existed.
		Thread.sleep(1000);
		// Passes once no new thread whose name starts with "Verbindung" is still alive, waiting at
		// most 15 seconds.
		TestClient.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> !before.contains(t) && t.getName().startsWith("Verbindung")));
	}

	@Test
	void p2PlayerPulledIntoARoomComesBackButOneWhoIsOutDoesNot() throws IOException {
		TestClient rita = client("rita");
		TestClient sven = client("sven");
		int sid = addSession(rita, "gebeamt");
		sven.send(new SessionJoinRequestInfo(sid));
		rita.await(SessionJoinInfo.class, j -> j.requesterId == sven.playerId);
		// Arguments in the order (player, session, 1, state); state 0 lets sven join, as p6 tests
		// in detail.
		rita.send(new PlayerNotifyInfo(sven.playerId, sid, 1, 0));
		sven.await(PlayerNotifyInfo.class, n -> n.state == 0);
		// Closing the session with two members starts the game, and rita is the first to draw.
		rita.send(new SessionCloseRequestInfo(sid));
		rita.await(PlayerDrawInfo.class);

		// rita (Figurtyp 1) geht in die Kueche und verdaechtigt svens Figur (Figurtyp 3)
		rita.send(new DiceRequestInfo());
		rita.await(DiceInfo.class);
		// The rolled value is replaced on the server's Player, so a move of 7 steps to the kitchen
		// square (2, 2) is allowed whatever the dice showed.
		server.getUserFromPublicId(rita.playerId).getPlayer().setCurrentDice(7);
		rita.send(new PlayerMoveRequestInfo(2, 2));
		rita.await(PlayerMovedInfo.class);
		// Each CardInfo is (-1, type, item). Type 1 is a person (3 is sven's figure), type 0 a
		// room (4 is the kitchen) and type 2 a weapon.
		CardInfo[] named = {new CardInfo(-1, 1, 3), new CardInfo(-1, 0, 4), new CardInfo(-1, 2, 0)};
		rita.send(new SuspicionRequestInfo(named[0], named[1], named[2]));
		SuspicionInfo suspicion = sven.await(SuspicionInfo.class);
		// sven drops out while the suspicion is still open and his figure has been pulled into the
		// room.
		sven.close();
		rita.await(PlayerLostInfo.class, l -> l.lostPlayerId == sven.playerId);

		TestClient back = client(null);
		back.send(new PlayerReAddRequestInfo(sven.playerId, sven.privateId));
		assertEquals(sven.playerId, back.await(PlayerAddConfirmInfo.class).playerId);
		back.playerId = sven.playerId;
		rita.send(new SessionChatRequestInfo(sid, "weiter"));
		// Session chat reaching the new connection shows that sven is back in the running game.
		assertEquals("weiter", back.await(SessionChatInfo.class).message);

		// sven widerlegt, wenn er kann, und ist dann am Zug
		if (suspicion.answererId == sven.playerId) {
			Player svensPlayer = server.getUserFromPublicId(sven.playerId).getPlayer();
			for (CardInfo card : named) {
				if (server.getSession(sid).getKarte(card.type, card.item).getOwner() == svensPlayer) {
					back.send(new SuspicionCardInfo(sven.playerId, card.type, card.item));
					rita.await(SuspicionCardInfo.class);
					break;
				}
			}
		}
		rita.send(new DrawFinishedInfo());
		// After rita finishes, the turn moves to sven, and his new connection is told.
		back.await(PlayerDrawInfo.class, d -> d.drawingPlayerId == sven.playerId);

		// nach einer falschen Anklage ist sven draussen und kommt nicht wieder
		int wrongWho = (server.getSession(sid).getTaeter().getSubType() + 1) % 6;
		back.send(new AccusationRequestInfo(new CardInfo(-1, 1, wrongWho), new CardInfo(-1, 0, 4), new CardInfo(-1, 2, 0)));
		// WinnerInfo with state 1 reports a player put out by a wrong accusation.
		back.await(WinnerInfo.class, w -> w.state == 1);
		back.close();
		rita.await(PlayerLostInfo.class, l -> l.lostPlayerId == sven.playerId);
		TestClient again = client(null);
		again.send(new PlayerReAddRequestInfo(sven.playerId, sven.privateId));
		// A player who is out cannot re-add, even with the correct ids.
		assertEquals(-1, again.await(ErrorInfo.class).errNo);
	}

	@Test
	void p3PlayerListAndPlayerInfoAndUnknownPlayer() throws IOException {
		TestClient carl = client("carl");
		carl.send(new PlayerListRequestInfo());
		assertTrue(carl.await(PlayerListInfo.class).playerList.stream()
				.anyMatch(p -> ((PlayerInfo) p).name.equals("carl")));

		carl.send(new PlayerRequestInfo(carl.playerId));
		// The exact-class test skips any subclass instance of PlayerInfo that is also waiting in
		// the received list.
		PlayerInfo info = carl.await(PlayerInfo.class, p -> p.getClass() == PlayerInfo.class);
		assertEquals("carl", info.name);
		// A logged-in user who is in no session is expected to report state -1.
		assertEquals(-1, info.state);

		carl.send(new PlayerRequestInfo(99999));
		assertEquals(-9, carl.await(ErrorInfo.class).errNo);
	}

	@Test
	void p4ChatReachesUserServerAndSession() throws IOException {
		TestClient dora = client("dora");
		TestClient emil = client("emil");
		dora.send(new ChatRequestInfo(emil.playerId, "hallo"));
		ChatInfo chat = emil.await(ChatInfo.class);
		assertEquals(dora.playerId, chat.senderId);
		assertEquals("hallo", chat.message);

		// Recipient id 0 addresses the server, which hands the message to the listener and sends
		// no reply.
		dora.send(new ChatRequestInfo(0, "an den Server"));
		dora.send(new ChatRequestInfo(99999, "niemand"));
		// Waiting for the error on the following message gives the server time to handle the
		// earlier one before serverChat is checked.
		assertEquals(-9, dora.await(ErrorInfo.class).errNo);
		assertTrue(serverChat.contains(dora.playerId + ":an den Server"));

		int sid = addSession(dora, "chatrunde");
		// emil has not joined the session, yet his message reaches its director.
		emil.send(new SessionChatRequestInfo(sid, "an alle"));
		SessionChatInfo sessionChat = dora.await(SessionChatInfo.class);
		assertEquals(emil.playerId, sessionChat.senderId);
		assertEquals("an alle", sessionChat.message);
		emil.send(new SessionChatRequestInfo(99999, "niemand"));
		// An unknown session id is answered with -6, while an unknown player id gives -9.
		assertEquals(-6, emil.await(ErrorInfo.class).errNo);
	}

	@Test
	void p5SessionsAreAddedListedAndRequested() throws IOException {
		TestClient fritz = client("fritz");
		TestClient gina = client("gina");
		fritz.send(new SessionAddRequestInfo("runde1"));
		SessionAddedInfo added = gina.await(SessionAddedInfo.class, s -> s.sessionName.equals("runde1"));
		assertEquals(fritz.playerId, added.directorId);
		// teamMates lists the members with the director first; -1 fills a free place.
		assertEquals(fritz.playerId, added.teamMates[0]);
		assertEquals(-1, added.teamMates[1]);

		gina.send(new SessionAddRequestInfo("runde1"));
		// A session name that already exists is refused with -4.
		assertEquals(-4, gina.await(ErrorInfo.class).errNo);
		fritz.send(new SessionAddRequestInfo("runde2"));
		// fritz already directs runde1, so a second session under a new name is refused with the
		// same -4.
		assertEquals(-4, fritz.await(ErrorInfo.class).errNo);

		gina.send(new SessionListRequestInfo());
		assertTrue(gina.await(SessionListInfo.class).sessionList.stream()
				.anyMatch(s -> ((SessionInfo) s).sessionId == added.sessionId));
		gina.send(new SessionRequestInfo(added.sessionId));
		assertEquals("runde1", gina.await(SessionInfo.class, s -> s.getClass() == SessionInfo.class).sessionName);
		gina.send(new SessionRequestInfo(99999));
		assertEquals(-6, gina.await(ErrorInfo.class).errNo);
	}

	@Test
	void p6DirectorAcceptsRejectsInvitesAndExpelsByPublicId() throws IOException {
		TestClient hans = client("hans");
		TestClient ida = client("ida");
		TestClient jan = client("jan");
		TestClient kai = client("kai");
		int sid = addSession(hans, "runde3");

		ida.send(new SessionJoinRequestInfo(sid));
		assertEquals(ida.playerId, hans.await(SessionJoinInfo.class).requesterId);
		// The fourth value of PlayerNotifyInfo selects the action: 0 accepts, 1 rejects, 3 invites
		// and 2 expels, as the assertions below expect.
		hans.send(new PlayerNotifyInfo(ida.playerId, sid, 1, 0));
		assertEquals(ida.playerId, ida.await(PlayerNotifyInfo.class, n -> n.state == 0).playerId);

		jan.send(new SessionJoinRequestInfo(sid));
		hans.await(SessionJoinInfo.class, j -> j.requesterId == jan.playerId);
		ida.send(new PlayerNotifyInfo(jan.playerId, sid, 1, 1));
		// Only the director may answer a join request; ida, a member, is refused with -7.
		assertEquals(-7, ida.await(ErrorInfo.class).errNo);
		hans.send(new PlayerNotifyInfo(jan.playerId, sid, 1, 1));
		assertEquals(jan.playerId, jan.await(PlayerNotifyInfo.class, n -> n.state == 1).playerId);

		hans.send(new PlayerNotifyInfo(kai.playerId, sid, 1, 3));
		// The invitation of kai is announced to ida, an existing member.
		assertEquals(kai.playerId, ida.await(PlayerNotifyInfo.class, n -> n.state == 3).playerId);

		hans.send(new PlayerNotifyInfo(ida.playerId, sid, 1, 2));
		assertEquals(ida.playerId, hans.await(PlayerNotifyInfo.class, n -> n.state == 2).playerId);
		// After being expelled, ida may ask to join again, and the director receives the request.
		ida.send(new SessionJoinRequestInfo(sid));
		hans.await(SessionJoinInfo.class, j -> j.requesterId == ida.playerId);
	}

	@Test
	void p11DirectorRemovesSessionAndUserLogsOff() throws Exception {
		TestClient lena = client("lena");
		TestClient max = client("max");
		int sid = addSession(lena, "runde4");

		lena.send(new SessionRemoveRequestInfo(sid));
		// The removal is broadcast, so max, who is not a member, is told as well.
		max.await(SessionRemovedInfo.class, r -> r.sessionId == sid);
		lena.send(new SessionListRequestInfo());
		assertFalse(lena.await(SessionListInfo.class).sessionList.stream()
				.anyMatch(s -> ((SessionInfo) s).sessionId == sid));
		// Re-creating the session under the same name gives it a new id, so the old id is not
		// reused.
		assertTrue(addSession(lena, "runde4") != sid);

		max.send(new PlayerRemoveRequestInfo());
		// A logoff gets no reply, so the test polls the server's user list for up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (server.getUser("max") != null && System.currentTimeMillis() < end) Thread.sleep(10);
		lena.send(new PlayerListRequestInfo());
		assertFalse(lena.await(PlayerListInfo.class).playerList.stream()
				.anyMatch(p -> ((PlayerInfo) p).name.equals("max")));
	}

	@Test
	void s2ServerMainAnswersALoginOnPort10000() throws Exception {
		// Runs Server's main with no arguments in its own JVM; the test expects it to listen on
		// port 10000 and accept the password "nopasswd". Output is discarded so that a full pipe
		// buffer cannot block the child process.
		Process process = TestClient.program("cyvarex.egons.Server")
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		try {
			TestClient client = null;
			long end = System.currentTimeMillis() + 15000;
			// Retries every 100 ms while the new JVM starts up, and rethrows the last connection
			// error after 15 seconds.
			while (client == null) {
				try {
					client = new TestClient(10000);
				} catch (IOException e) {
					if (System.currentTimeMillis() > end) throw e;
					Thread.sleep(100);
				}
			}
			assertNotNull(client.login("s2", "nopasswd"));
			client.close();
		} finally {
			process.destroy();
			// Waiting for the process ensures it has exited before the test returns.
			process.waitFor();
		}
	}
}
