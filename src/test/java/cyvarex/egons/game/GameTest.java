/*
 * Checks the game rules without sockets. A Server on port 0 that is never started supplies the
 * users and its outgoing queue, and GameLogic.interpretPDU handles each request directly on the
 * test thread. all() drains that queue into inbox, grouped by recipient, so last and all see every
 * message since the last inbox.clear(), not only the newest ones. startGame builds a session
 * directed by anna, with bert and any extra users accepted in order, then closes it to deal cards
 * and start the turns. move forces the dice value so that a chosen square can be reached.
 */
package cyvarex.egons.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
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
import cyvarex.info.PlayerRemoveRequestInfo;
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
import java.util.stream.Stream;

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
	/**
	 * Keyed by the recipient's public id; kept across helper calls and emptied only by
	 * inbox.clear().
	 */
	final Map<Integer, List<CyvarexInfo>> inbox = new HashMap<>();

	@BeforeEach
	void twoUsers() {
		// A fresh, unstarted server for each test, used only for its users and its outgoing queue.
		server = new Server(0, "pw");
		logic = new GameLogic(server);
		a = new User("anna", server);
		b = new User("bert", server);
	}

	void send(User user, CyvarexInfo info) {
		// Handled synchronously, so the effects and the queued replies exist as soon as this
		// returns.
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
		// The bound of 10000 makes a queue that keeps refilling fail the test instead of looping
		// forever.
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

	/** anna spielt mit bert und den weiteren Benutzern, in dieser Reihenfolge */
	void startGame(User... more) {
		// The session name includes anna's id, so a second game with new users in one test gets a
		// different name.
		send(a, new SessionAddRequestInfo("spiel" + a.getPublicId()));
		session = a.getPlayer().getSession();
		// Closing while anna is still alone is refused with -13; p7 checks this as anna's first
		// error.
		send(a, new SessionCloseRequestInfo(session.getSId()));
		for (User user : Stream.concat(Stream.of(b), Stream.of(more)).toList()) {
			send(user, new SessionJoinRequestInfo(session.getSId()));
			send(a, new PlayerNotifyInfo(user.getPublicId(), session.getSId(), 1, 0));
		}
		// The second close, now with members, starts the game.
		send(a, new SessionCloseRequestInfo(session.getSId()));
	}

	/** der Benutzer wuerfelt und kommt mit der Augensumme steps ueber die Gaenge nach (x, y) */
	void move(User user, int steps, int x, int y) {
		send(user, new DiceRequestInfo());
		// The dice must be rolled first; only then is the rolled value replaced by steps.
		user.getPlayer().setCurrentDice(steps);
		send(user, new PlayerMoveRequestInfo(x, y));
	}

	/** die Fehlernummern an den Benutzer, in ihrer Reihenfolge */
	List<Integer> errors(User user) {
		return all(user, ErrorInfo.class).stream().map(e -> e.errNo).toList();
	}

	@Test
	void p7ClosingDealsCardsPlacesFiguresAndAnnouncesTheFirstPlayer() {
		startGame();
		assertNotNull(last(b, SessionClosedInfo.class));
		// The first error anna received comes from the early close in startGame.
		assertEquals(-13, all(a, ErrorInfo.class).get(0).errNo, "allein");
		// Two hands together hold 18 cards.
		assertEquals(18, last(a, CardListInfo.class).cardList.size() + last(b, CardListInfo.class).cardList.size());
		for (int type = 0; type < 6; type++) {
			// Each of the six person cards has a figure that starts on the board's start position
			// for its type.
			Figure figure = ((Person) session.getKarte(1, type)).getFigure();
			assertSame(session.getSpielFeld().getPosition(type), figure.getPosition());
		}
		assertEquals(a.getPublicId(), last(b, PlayerDrawInfo.class).drawingPlayerId);
	}

	@Test
	void p7ASecondGameDealsOnlyNewCards() {
		startGame();
		send(a, new AccusationRequestInfo(card(session.getTaeter()), card(session.getTatort()), card(session.getTatwaffe())));
		// Drains the queue into inbox so that the clear below discards every message from the
		// first game.
		last(a, CyvarexInfo.class);
		inbox.clear();
		send(a, new SessionCloseRequestInfo(session.getSId()));
		// Each player receives a new hand of 9, and neither new hand holds the new culprit.
		assertEquals(9, last(a, CardListInfo.class).cardList.size());
		assertEquals(9, last(b, CardListInfo.class).cardList.size());
		assertFalse(a.getPlayer().hasCard(session.getTaeter()) || b.getPlayer().hasCard(session.getTaeter()));
	}

	@Test
	void p8DiceMoveAndDrawFinished() {
		startGame();
		send(b, new DiceRequestInfo());
		// bert is not at turn, so he gets -10; anna finishing before she has rolled gets -13.
		assertEquals(-10, last(b, ErrorInfo.class).errNo);
		send(a, new DrawFinishedInfo());
		assertEquals(-13, last(a, ErrorInfo.class).errNo);

		// anna (Figurtyp 1) startet auf (0, 8); die Zeile 8 ist bis x = 19 Gang
		send(a, new DiceRequestInfo());
		// The roll is read from the broadcast to bert and lies between 2 and 12.
		int dice = last(b, DiceInfo.class).dice;
		assertTrue(dice >= 2 && dice <= 12);
		// One square beyond the roll is refused with -11; exactly dice squares along row 8 is
		// accepted. For example, a roll of 5 allows (5, 8) but not (6, 8).
		send(a, new PlayerMoveRequestInfo(dice + 1, 8));
		assertEquals(-11, last(a, ErrorInfo.class).errNo);
		send(a, new PlayerMoveRequestInfo(dice, 8));
		PlayerMovedInfo moved = last(b, PlayerMovedInfo.class);
		assertEquals(a.getPublicId(), moved.playerId);
		assertEquals(dice, moved.x);

		send(a, new DrawFinishedInfo());
		// Finishing passes the turn to bert.
		assertEquals(b.getPublicId(), last(a, PlayerDrawInfo.class).drawingPlayerId);
	}

	@Test
	void p8BoardRules() {
		startGame();
		SpielFeld board = session.getSpielFeld();
		Player anna = a.getPlayer();
		Player bert = b.getPlayer();
		anna.setCurrentDice(12);
		// movePlayer is called on the board directly and answers false for a wall, a square off
		// the board and the player's own square.
		assertFalse(board.movePlayer(anna, board.getFeldXY(0, 7)), "Mauer");
		assertFalse(board.movePlayer(anna, board.getFeldXY(-1, 8)), "ausserhalb");
		assertFalse(board.movePlayer(anna, board.getFeldXY(0, 8)), "eigenes Feld");

		// bert (Figurtyp 3) versperrt annas einzigen Weg vom Startfeld
		bert.setCurrentDice(40);
		// The large dice value means the distance does not limit the move.
		assertTrue(board.movePlayer(bert, board.getFeldXY(1, 8)));
		assertTrue(board.getFeldXY(1, 8).isBlocked());
		assertFalse(board.movePlayer(anna, board.getFeldXY(2, 8)), "besetzter Gang");
		// bert moves away again so that anna's way along the corridor is free.
		assertTrue(board.movePlayer(bert, board.getFeldXY(1, 16)));

		// durch das Musikzimmer (Tueren vor (10, 7) und (15, 7)) waeren es 2 Schritte, ueber den Gang 5
		anna.setCurrentDice(40);
		assertTrue(board.movePlayer(anna, board.getFeldXY(10, 7)));
		anna.setCurrentDice(4);
		// Four steps would be enough if anna could pass through the room, so the refusal shows
		// that entering a room ends the move.
		assertFalse(board.movePlayer(anna, board.getFeldXY(15, 7)), "ein Raum beendet den Weg");
		anna.setCurrentDice(1);
		assertTrue(board.movePlayer(anna, board.getFeldXY(12, 3)), "in den Raum");
		// A target square inside the room places the figure on the room's position, (9, 0).
		assertSame(board.getFeldXY(9, 0), anna.getFigure().getPosition());

		// vor dem Wuerfeln (-1) nur der Geheimgang aus der Kueche ins Arbeitszimmer
		anna.setCurrentDice(40);
		assertTrue(board.movePlayer(anna, board.getFeldXY(2, 2)));
		anna.setCurrentDice(-1);
		assertFalse(board.movePlayer(anna, board.getFeldXY(4, 6)));
		// With dice -1, the secret-passage target (22, 23) is accepted and puts the figure at (20,
		// 21).
		assertTrue(board.movePlayer(anna, board.getFeldXY(22, 23)));
		assertSame(board.getFeldXY(20, 21), anna.getFigure().getPosition());
	}

	@Test
	void p8OnlyThePlayerAtTurnRollsSuspectsAccusesAndFinishes() {
		User carl = new User("carl", server);
		send(carl, new SessionAddRequestInfo("offen" + carl.getPublicId()));
		send(carl, new DiceRequestInfo());
		// In a session that is still open, rolling is refused with this message.
		assertEquals("Session ist nicht geschlossen", last(carl, ErrorInfo.class).errMsg);

		// anna holt in der Kueche berts Figur (Typ 3) herbei; bert ist noch nicht am Zug
		startGame();
		move(a, 7, 2, 2);
		CardInfo[] named = {new CardInfo(-1, 1, 3), new CardInfo(-1, 0, 4), new CardInfo(-1, 2, 0)};
		send(a, new SuspicionRequestInfo(named[0], named[1], named[2]));
		send(b, new SuspicionRequestInfo(named[0], named[1], named[2]));
		send(b, new AccusationRequestInfo(named[0], named[1], named[2]));
		send(b, new DiceRequestInfo());
		assertEquals(List.of(-10, -10, -10), errors(b));
		// bert's three requests are refused with -10, and his figure has been pulled into the
		// room.
		assertEquals(Player.GEBEAMT, b.getPlayer().getState());

		// Only the answerer may refute; bert shows the first named card he owns.
		if (last(a, SuspicionInfo.class).answererId == b.getPublicId()) {
			for (CardInfo card : named) {
				if (session.getKarte(card.type, card.item).getOwner() == b.getPlayer()) {
					send(b, new SuspicionCardInfo(b.getPublicId(), card.type, card.item));
					break;
				}
			}
		}
		send(a, new DrawFinishedInfo());
		assertEquals(b.getPublicId(), last(a, PlayerDrawInfo.class).drawingPlayerId);
		// Cleared so that errors(a) shows only the error from the repeated finish.
		inbox.clear();
		send(a, new DrawFinishedInfo());
		// Once the turn has passed, anna's second finish is refused with -13, not -10.
		assertEquals(List.of(-13), errors(a));
		send(b, new DiceRequestInfo());
		// bert may roll now, and the roll is announced to anna with bert's id.
		assertEquals(b.getPublicId(), last(a, DiceInfo.class).playerId);
	}

	@Test
	void p6AUserPlaysInOneSessionOnlyAndAnExpelKeepsThePlayerAtTurn() {
		User carl = new User("carl", server);
		User dora = new User("dora", server);
		User emil = new User("emil", server);
		send(dora, new SessionAddRequestInfo("andere" + dora.getPublicId()));
		Session other = dora.getPlayer().getSession();
		// bert asks to join dora's session before he is accepted into anna's game.
		send(b, new SessionJoinRequestInfo(other.getSId()));
		startGame(carl, emil);
		send(dora, new PlayerNotifyInfo(b.getPublicId(), other.getSId(), 1, 0));
		// dora's acceptance comes after bert is already playing in anna's session, so it is
		// refused with -4 and he stays there.
		assertEquals(-4, last(dora, ErrorInfo.class).errNo);
		assertSame(session, b.getPlayer().getSession());

		// emil sitzt hinter anna, die am Zug bleibt
		send(a, new PlayerNotifyInfo(emil.getPublicId(), session.getSId(), 1, 2));
		assertEquals(a.getPublicId(), last(b, PlayerDrawInfo.class).drawingPlayerId);

		// bert sitzt vor carl, der am Zug bleibt
		move(a, 7, 2, 2);
		send(a, new DrawFinishedInfo());
		// bert moves one step to (17, 1) and finishes, so carl is at turn when bert, seated before
		// him, is expelled.
		move(b, 1, 17, 1);
		send(b, new DrawFinishedInfo());
		send(a, new PlayerNotifyInfo(b.getPublicId(), session.getSId(), 1, 2));
		send(carl, new DiceRequestInfo());
		// carl's roll is accepted and announced, so the turn stayed with him.
		assertEquals(carl.getPublicId(), last(a, DiceInfo.class).playerId);
	}

	@Test
	void p9AnOutPlayerStaysOutAndOnlyASuspectedCardRefutes() {
		User carl = new User("carl", server);
		startGame(carl);
		CardInfo wrongWho = new CardInfo(-1, 1, (session.getTaeter().getSubType() + 1) % 6);
		// anna's wrong accusation puts her out before bert's suspicion.
		send(a, new AccusationRequestInfo(wrongWho, card(session.getTatort()), card(session.getTatwaffe())));

		// bert verdaechtigt in der Kueche annas Figur (Typ 1) mit einer Waffe, die ein anderer hat
		move(b, 40, 2, 2);
		int weapon = 0;
		while (session.getKarte(2, weapon) == session.getTatwaffe() || b.getPlayer().hasCard(session.getKarte(2, weapon))) weapon++;
		CardInfo[] named = {new CardInfo(-1, 1, 1), new CardInfo(-1, 0, 4), new CardInfo(-1, 2, weapon)};
		send(b, new SuspicionRequestInfo(named[0], named[1], named[2]));
		// Being pulled into the room does not bring anna back; she stays GESPERRT.
		assertEquals(Player.GESPERRT, a.getPlayer().getState());

		User refuter = last(b, SuspicionInfo.class).answererId == a.getPublicId() ? a : carl;
		List<CardInfo> cards = last(refuter, CardListInfo.class).cardList;
		// A card the refuter holds that is not among the named ones; showing it is refused, and
		// bert receives nothing.
		CardInfo other = cards.stream().filter(c -> Stream.of(named).noneMatch(n -> n.type == c.type && n.item == c.item)).findFirst().get();
		send(refuter, new SuspicionCardInfo(refuter.getPublicId(), other.type, other.item));
		assertNull(last(b, SuspicionCardInfo.class));
		CardInfo shown = cards.stream().filter(c -> Stream.of(named).anyMatch(n -> n.type == c.type && n.item == c.item)).findFirst().get();
		send(refuter, new SuspicionCardInfo(refuter.getPublicId(), shown.type, shown.item));
		// A named card is accepted and passed on to bert.
		assertEquals(shown.item, last(b, SuspicionCardInfo.class).item);
	}

	@Test
	void aRequestAfterLoggingOffIsReportedNotThrown() {
		send(a, new PlayerRemoveRequestInfo());
		// The test passes as long as neither request throws.
		send(a, new DiceRequestInfo());
	}

	@Test
	void p9SuspicionPullsTheSuspectAndTheRefuterShowsACard() {
		startGame();
		// Copied because all() and last() return fresh lists built from inbox on every call.
		List<CardInfo> bertsCards = new ArrayList<>(last(b, CardListInfo.class).cardList);
		move(a, 7, 2, 2);
		assertNotNull(last(b, PlayerMovedInfo.class));

		// die Kueche ist Raum 4; wer, womit: eine Karte von bert, wenn er eine hat
		CardInfo who = new CardInfo(-1, 1, 0);
		CardInfo how = new CardInfo(-1, 2, 0);
		for (CardInfo card : bertsCards) {
			if (card.type == 1) who = card;
			if (card.type == 2) how = card;
		}
		send(a, new SuspicionRequestInfo(who, new CardInfo(-1, 0, 5), how));
		// Naming room 5 while standing in the kitchen, room 4, is refused with -13.
		assertEquals(-13, last(a, ErrorInfo.class).errNo);
		send(a, new SuspicionRequestInfo(who, new CardInfo(-1, 0, 4), how));

		SuspicionInfo suspicion = last(b, SuspicionInfo.class);
		assertEquals(a.getPublicId(), suspicion.suspectorId);
		assertEquals(b.getPublicId(), suspicion.answererId);
		// The suspected person's figure is moved to the kitchen square (2, 2).
		assertSame(session.getSpielFeld().getFeldXY(2, 2), ((Person) session.getKarte(1, who.item)).getFigure().getPosition());

		// bert hat 9 der 18 Karten ausser der Loesung, also mindestens eine der drei genannten
		int whoItem = who.item;
		int howItem = how.item;
		// Takes the first card in bert's hand that matches any of the three named cards.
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
		// The accuser is shown the true culprit.
		assertEquals(session.getTaeter().getSubType(), last(a, CrimeFactInfo.class).who.item);
		assertEquals(Player.GESPERRT, a.getPlayer().getState());
		// The first WinnerInfo bert receives has state 1 and names anna as out.
		WinnerInfo lost = all(b, WinnerInfo.class).get(0);
		assertEquals(1, lost.state);
		assertEquals(a.getPublicId(), lost.playerId);

		User c = new User("carl", server);
		User d = new User("dora", server);
		// New users replace a and b so that startGame builds a second session; anna and bert
		// remain registered.
		a = c;
		b = d;
		startGame();
		send(a, new AccusationRequestInfo(card(session.getTaeter()), card(session.getTatort()), card(session.getTatwaffe())));
		WinnerInfo won = last(b, WinnerInfo.class);
		assertEquals(0, won.state);
		assertEquals(a.getPublicId(), won.playerId);
		// A correct accusation wins with state 0 and ends the session.
		assertEquals(Session.BEENDET, session.getState());
	}

	@Test
	void gameLogIsFiledUnderTheSessionId() {
		List<String> logs = new Vector<>();
		// The listener records game log entries as "sessionId:msg".
		Debug.addDebugListener(new DebugListener() {
			public void sendLog(String msg) {
			}

			public void sendError(String msg) {
			}

			public void sendGameLog(String msg, int sessionId) {
				logs.add(sessionId + ":" + msg);
			}
		});
		// vera creates a session first, so the game's session id is above 1 and cannot match by
		// chance.
		send(new User("vera", server), new SessionAddRequestInfo("vorher" + b.getPublicId()));
		startGame();
		assertTrue(session.getSId() > 1);
		assertTrue(logs.stream().anyMatch(l -> l.startsWith(session.getSId() + ":") && l.contains("Session erfolgreich angelegt")));
		assertTrue(logs.stream().anyMatch(l -> l.startsWith(session.getSId() + ":") && l.contains("Karten werden ausgeteilt")));
		// The dealing entry is never filed under any other session id.
		assertFalse(logs.stream().anyMatch(l -> !l.startsWith(session.getSId() + ":") && l.contains("Karten werden ausgeteilt")));
	}

	static CardInfo card(Karte karte) {
		// Builds a CardInfo with -1 as its first argument, as the hand-built CardInfos in these
		// tests do.
		return new CardInfo(-1, karte.getType(), karte.getSubType());
	}
}
