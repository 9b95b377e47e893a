package cyvarex.egons.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Debug;
import cyvarex.egons.DebugListener;
import cyvarex.egons.Server;
import cyvarex.egons.net.QueueItem;
import cyvarex.info.AccusationInfo;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.CardListInfo;
import cyvarex.info.CrimeFactInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.DiceInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerDrawInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.PlayerMovedInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionClosedInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.SuspicionRequestInfo;
import cyvarex.info.WinnerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Die Spielregeln (P7-P10) ueber GameLogic.interpretPDU mit den Benutzern eines Servers; was
 * sie bekommen, wird aus der Queue des Servers gelesen.
 */
class GameTest {
	Server server;
	GameLogic logic;
	User a;
	User b;
	Session session;
	final Map<Integer, List<CyvarexInfo>> inbox = new HashMap<>();

	@BeforeEach
	void twoUsers() {
		server = new Server(0, "pw");
		logic = new GameLogic(server);
		a = new User("anna", server);
		b = new User("bert", server);
	}

	void send(User user, CyvarexInfo info) {
		logic.interpretPDU(new CyvarexPDU(user.getPublicId(), info));
	}

	/** die letzte Nachricht dieses Typs an den Benutzer, oder null */
	<T extends CyvarexInfo> T last(User user, Class<T> type) {
		List<T> all = all(user, type);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** alle Nachrichten dieses Typs an den Benutzer, in ihrer Reihenfolge */
	<T extends CyvarexInfo> List<T> all(User user, Class<T> type) {
		QueueItem item;
		for (int n = 0; (item = server.getQueue().extractFirstOut()) != null; n++) {
			assertTrue(n < 10000, "die Queue leert sich nicht");
			inbox.computeIfAbsent(item.getTo(), k -> new ArrayList<>()).add(item.getCyvarexPDU().getCyvarexInfo());
		}
		List<T> found = new ArrayList<>();
		for (CyvarexInfo info : inbox.getOrDefault(user.getPublicId(), new ArrayList<>())) {
			if (type.isInstance(info)) found.add(type.cast(info));
		}
		return found;
	}

	void startGame() {
		send(a, new SessionAddRequestInfo("spiel" + a.getPublicId()));
		session = a.getPlayer().getSession();
		send(a, new SessionCloseRequestInfo(session.getSId()));
		send(b, new SessionJoinRequestInfo(session.getSId()));
		send(a, new PlayerNotifyInfo(b.getPublicId(), session.getSId(), 1, 0));
		send(a, new SessionCloseRequestInfo(session.getSId()));
	}

	/** anna wuerfelt und kommt mit der Augensumme steps ueber die Gaenge nach (x, y) */
	void moveA(int steps, int x, int y) {
		send(a, new DiceRequestInfo());
		a.getPlayer().setCurrentDice(steps);
		send(a, new PlayerMoveRequestInfo(x, y));
	}

	@Test
	void p7ClosingDealsCardsPlacesFiguresAndAnnouncesTheFirstPlayer() {
		startGame();
		assertNotNull(last(b, SessionClosedInfo.class));
		assertEquals(-13, all(a, ErrorInfo.class).get(0).errNo, "allein");
		assertEquals(18, last(a, CardListInfo.class).cardList.size() + last(b, CardListInfo.class).cardList.size());
		for (int type = 0; type < 6; type++) {
			Figure figure = ((Person) session.getKarte(1, type)).getFigure();
			assertSame(session.getSpielFeld().getPosition(type), figure.getPosition());
		}
		assertEquals(a.getPublicId(), last(b, PlayerDrawInfo.class).drawingPlayerId);
	}

	@Test
	void p7ASecondGameDealsOnlyNewCards() {
		startGame();
		send(a, new AccusationRequestInfo(card(session.getTaeter()), card(session.getTatort()), card(session.getTatwaffe())));
		last(a, CyvarexInfo.class);
		inbox.clear();
		send(a, new SessionCloseRequestInfo(session.getSId()));
		assertEquals(9, last(a, CardListInfo.class).cardList.size());
		assertEquals(9, last(b, CardListInfo.class).cardList.size());
		assertFalse(a.getPlayer().hasCard(session.getTaeter()) || b.getPlayer().hasCard(session.getTaeter()));
	}

	@Test
	void p8DiceMoveAndDrawFinished() {
		startGame();
		send(b, new DiceRequestInfo());
		assertEquals(-10, last(b, ErrorInfo.class).errNo);
		send(a, new DrawFinishedInfo());
		assertEquals(-13, last(a, ErrorInfo.class).errNo);

		// anna (Figurtyp 1) startet auf (0, 8); die Zeile 8 ist bis x = 19 Gang
		send(a, new DiceRequestInfo());
		int dice = last(b, DiceInfo.class).dice;
		assertTrue(dice >= 2 && dice <= 12);
		send(a, new PlayerMoveRequestInfo(dice + 1, 8));
		assertEquals(-11, last(a, ErrorInfo.class).errNo);
		send(a, new PlayerMoveRequestInfo(dice, 8));
		PlayerMovedInfo moved = last(b, PlayerMovedInfo.class);
		assertEquals(a.getPublicId(), moved.playerId);
		assertEquals(dice, moved.x);

		send(a, new DrawFinishedInfo());
		assertEquals(b.getPublicId(), last(a, PlayerDrawInfo.class).drawingPlayerId);
	}

	@Test
	void p8BoardRules() {
		startGame();
		SpielFeld board = session.getSpielFeld();
		Player anna = a.getPlayer();
		Player bert = b.getPlayer();
		anna.setCurrentDice(12);
		assertFalse(board.movePlayer(anna, board.getFeldXY(0, 7)), "Mauer");
		assertFalse(board.movePlayer(anna, board.getFeldXY(-1, 8)), "ausserhalb");
		assertFalse(board.movePlayer(anna, board.getFeldXY(0, 8)), "eigenes Feld");

		// bert (Figurtyp 3) versperrt annas einzigen Weg vom Startfeld
		bert.setCurrentDice(40);
		assertTrue(board.movePlayer(bert, board.getFeldXY(1, 8)));
		assertTrue(board.getFeldXY(1, 8).isBlocked());
		assertFalse(board.movePlayer(anna, board.getFeldXY(2, 8)), "besetzter Gang");
		assertTrue(board.movePlayer(bert, board.getFeldXY(1, 16)));

		// durch das Musikzimmer (Tueren vor (10, 7) und (15, 7)) waeren es 2 Schritte, ueber den Gang 5
		anna.setCurrentDice(40);
		assertTrue(board.movePlayer(anna, board.getFeldXY(10, 7)));
		anna.setCurrentDice(4);
		assertFalse(board.movePlayer(anna, board.getFeldXY(15, 7)), "ein Raum beendet den Weg");
		anna.setCurrentDice(1);
		assertTrue(board.movePlayer(anna, board.getFeldXY(12, 3)), "in den Raum");
		assertSame(board.getFeldXY(9, 0), anna.getFigure().getPosition());

		// vor dem Wuerfeln (-1) nur der Geheimgang aus der Kueche ins Arbeitszimmer
		anna.setCurrentDice(40);
		assertTrue(board.movePlayer(anna, board.getFeldXY(2, 2)));
		anna.setCurrentDice(-1);
		assertFalse(board.movePlayer(anna, board.getFeldXY(4, 6)));
		assertTrue(board.movePlayer(anna, board.getFeldXY(22, 23)));
		assertSame(board.getFeldXY(20, 21), anna.getFigure().getPosition());
	}

	@Test
	void p9SuspicionPullsTheSuspectAndTheRefuterShowsACard() {
		startGame();
		List<CardInfo> bertsCards = new ArrayList<>(last(b, CardListInfo.class).cardList);
		moveA(7, 2, 2);
		assertNotNull(last(b, PlayerMovedInfo.class));

		// die Kueche ist Raum 4; wer, womit: eine Karte von bert, wenn er eine hat
		CardInfo who = new CardInfo(-1, 1, 0);
		CardInfo how = new CardInfo(-1, 2, 0);
		for (CardInfo card : bertsCards) {
			if (card.type == 1) who = card;
			if (card.type == 2) how = card;
		}
		send(a, new SuspicionRequestInfo(who, new CardInfo(-1, 0, 5), how));
		assertEquals(-13, last(a, ErrorInfo.class).errNo);
		send(a, new SuspicionRequestInfo(who, new CardInfo(-1, 0, 4), how));

		SuspicionInfo suspicion = last(b, SuspicionInfo.class);
		assertEquals(a.getPublicId(), suspicion.suspectorId);
		assertEquals(b.getPublicId(), suspicion.answererId);
		assertSame(session.getSpielFeld().getFeldXY(2, 2), ((Person) session.getKarte(1, who.item)).getFigure().getPosition());

		// bert hat 9 der 18 Karten ausser der Loesung, also mindestens eine der drei genannten
		int whoItem = who.item;
		int howItem = how.item;
		CardInfo shown = bertsCards.stream().filter(c -> c.type == 1 && c.item == whoItem
				|| c.type == 0 && c.item == 4 || c.type == 2 && c.item == howItem).findFirst().get();
		send(b, new SuspicionCardInfo(b.getPublicId(), shown.type, shown.item));
		SuspicionCardInfo card = last(a, SuspicionCardInfo.class);
		assertEquals(shown.type, card.type);
		assertEquals(shown.item, card.item);
	}

	@Test
	void p10ACorrectAccusationWinsAndAWrongOnePutsTheAccuserOut() {
		startGame();
		CardInfo where = card(session.getTatort());
		CardInfo how = card(session.getTatwaffe());
		CardInfo wrongWho = new CardInfo(-1, 1, (session.getTaeter().getSubType() + 1) % 6);
		send(a, new AccusationRequestInfo(wrongWho, where, how));
		assertEquals(a.getPublicId(), last(b, AccusationInfo.class).accuserId);
		assertEquals(session.getTaeter().getSubType(), last(a, CrimeFactInfo.class).who.item);
		assertEquals(Player.GESPERRT, a.getPlayer().getState());
		WinnerInfo lost = all(b, WinnerInfo.class).get(0);
		assertEquals(1, lost.state);
		assertEquals(a.getPublicId(), lost.playerId);

		User c = new User("carl", server);
		User d = new User("dora", server);
		a = c;
		b = d;
		startGame();
		send(a, new AccusationRequestInfo(card(session.getTaeter()), card(session.getTatort()), card(session.getTatwaffe())));
		WinnerInfo won = last(b, WinnerInfo.class);
		assertEquals(0, won.state);
		assertEquals(a.getPublicId(), won.playerId);
		assertEquals(Session.BEENDET, session.getState());
	}

	@Test
	void gameLogIsFiledUnderTheSessionId() {
		List<String> logs = new Vector<>();
		Debug.addDebugListener(new DebugListener() {
			public void sendLog(String msg) {
			}

			public void sendError(String msg) {
			}

			public void sendGameLog(String msg, int sessionId) {
				logs.add(sessionId + ":" + msg);
			}
		});
		send(new User("vera", server), new SessionAddRequestInfo("vorher" + b.getPublicId()));
		startGame();
		assertTrue(session.getSId() > 1);
		assertTrue(logs.stream().anyMatch(l -> l.startsWith(session.getSId() + ":") && l.contains("Session erfolgreich angelegt")));
		assertTrue(logs.stream().anyMatch(l -> l.startsWith(session.getSId() + ":") && l.contains("Karten werden ausgeteilt")));
		assertFalse(logs.stream().anyMatch(l -> !l.startsWith(session.getSId() + ":") && l.contains("Karten werden ausgeteilt")));
	}

	static CardInfo card(Karte karte) {
		return new CardInfo(-1, karte.getType(), karte.getSubType());
	}
}
