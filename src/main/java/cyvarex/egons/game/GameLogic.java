/*
 * Routes each incoming PDU to a handler chosen by the runtime type of the info object it carries,
 * after resolving the sender's User and, where present, their Player and Session. Each handler
 * does one of three things: it answers the sender with an info object or an ErrorInfo, hands the
 * request to the sender's Session, or changes shared Server state such as the user and session
 * registries. Any exception thrown by a handler is caught in the dispatcher, logged, and its stack
 * trace is sent back to the sender. A lost connection marks the player disconnected and schedules
 * a task on the server's Timer that expels the player 90 seconds later unless they are marked
 * connected again by then.
 */
package cyvarex.egons.game;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Debug;
import cyvarex.egons.Server;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.ChatInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerListInfo;
import cyvarex.info.PlayerListRequestInfo;
import cyvarex.info.PlayerLostInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.PlayerReAddRequestInfo;
import cyvarex.info.PlayerRemoveRequestInfo;
import cyvarex.info.PlayerRequestInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionChatInfo;
import cyvarex.info.SessionChatRequestInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SessionListInfo;
import cyvarex.info.SessionListRequestInfo;
import cyvarex.info.SessionRemoveRequestInfo;
import cyvarex.info.SessionRemovedInfo;
import cyvarex.info.SessionRequestInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionRequestInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

public class GameLogic {
    /**
     * Source of user and session lookups, the shared Timer, and the broadcast and removal
     * operations that the handlers below rely on.
     */
    private Server server = null;

    public GameLogic(Server server) {
        this.server = server;
    }

    /**
     * Entry point for every received PDU; processes one PDU synchronously and never lets a handler
     * exception escape to the caller.
     */
    public void interpretPDU(CyvarexPDU pdu)  {
        Player player = null;
        Session session = null;
        CyvarexInfo info = pdu.getCyvarexInfo();

        // The sender is looked up by public id; player stays null when the user is in no session,
        // and session stays null when either lookup fails. Handlers test these nulls to decide
        // whether a request is allowed.
        User user = server.getUserFromPublicId(pdu.getSenderId());
        if (user != null) {
            player = user.getPlayer();
            if (player != null) {
                session = player.getSession();
            }
        }
        try {
            // An unknown sender is only logged here; dispatch still continues with a null user,
            // and several handlers return early on that.
            if (user == null) {
                Debug.addLog( this, "inertpretPDU()", 1, "usernull");
            }
            // The first matching instanceof branch wins, so if one info class extends another, the
            // subclass test has to stay above the superclass test or the subclass handler becomes
            // unreachable.
            if (info instanceof ChatRequestInfo) {
                interpretChatRequestInfo(user, player, session, pdu, (ChatRequestInfo) info);

            }

            else if (info instanceof AccusationRequestInfo) {
                interpretAccusationRequestInfo(user, player, session, pdu, (AccusationRequestInfo) info);

            }

            else if (info instanceof DiceRequestInfo) {
                interpretDiceRequestInfo(user, player, session, pdu, (DiceRequestInfo) info);

            }

            else if (info instanceof DrawFinishedInfo) {
                interpretDrawFinishedInfo(user, player, session, pdu, (DrawFinishedInfo) info);

            }

            else if (info instanceof PlayerRemoveRequestInfo) {
                interpretPlayerRemoveRequestInfo(user, player, session, pdu, (PlayerRemoveRequestInfo) info);

            }

            else if (info instanceof PlayerListRequestInfo) {
                interpretPlayerListRequestInfo(user, player, session, pdu, (PlayerListRequestInfo) info);

            }

            else if (info instanceof PlayerLostInfo) {
                interpretPlayerLostInfo(user, player, session, pdu, (PlayerLostInfo) info);

            }

            else if (info instanceof PlayerMoveRequestInfo) {
                interpretPlayerMoveRequestInfo(user, player, session, pdu, (PlayerMoveRequestInfo) info);

            }

            else if (info instanceof PlayerNotifyInfo) {
                interpretPlayerNotifyInfo(user, player, session, pdu, (PlayerNotifyInfo) info);

            }

            else if (info instanceof PlayerReAddRequestInfo) {
                interpretPlayerReAddRequestInfo(user, player, session, pdu, (PlayerReAddRequestInfo) info);

            }

            else if (info instanceof SessionAddRequestInfo) {
                interpretSessionAddRequestInfo(user, player, session, pdu, (SessionAddRequestInfo) info);

            }

            else if (info instanceof PlayerRequestInfo) {
                interpretPlayerRequestInfo(user, player, session, pdu, (PlayerRequestInfo) info);

            }

            else if (info instanceof SessionChatRequestInfo) {
                interpretSessionChatRequestInfo(user, player, session, pdu, (SessionChatRequestInfo) info);

            }

            else if (info instanceof SessionCloseRequestInfo) {
                interpretSessionCloseRequestInfo(user, player, session, pdu, (SessionCloseRequestInfo) info);

            }

            else if (info instanceof SessionJoinRequestInfo) {
                interpretSessionJoinRequestInfo(user, player, session, pdu, (SessionJoinRequestInfo) info);

            }

            else if (info instanceof SessionListRequestInfo) {
                interpretSessionListRequestInfo(user, player, session, pdu, (SessionListRequestInfo) info);

            }

            else if (info instanceof SessionRemoveRequestInfo) {
                interpretSessionRemoveRequestInfo(user, player, session, pdu, (SessionRemoveRequestInfo) info);

            }

            else if (info instanceof SessionRequestInfo) {
                interpretSessionRequestInfo(user, player, session, pdu, (SessionRequestInfo) info);

            }

            else if (info instanceof SuspicionCardInfo) {
                interpretSuspicionCardInfo(user, player, session, pdu, (SuspicionCardInfo) info);

            }

            else if (info instanceof SuspicionRequestInfo) {
                interpretSuspicionRequestInfo(user, player, session, pdu, (SuspicionRequestInfo) info);

            }

            else {
                // Unrecognised info types are only logged; the sender gets no reply.
                Debug.addLog(this, "interpretPDU()","Unbekanntes Objekt!");
            }

        }

        catch (Exception e) {
            // The stack trace is rendered into a string so it can travel inside an ErrorInfo with
            // code -13; the reply is sent only when the sender is known.
            StringWriter str = new StringWriter();
            PrintWriter writer = new PrintWriter(str);
            e.printStackTrace(writer);
            if (user != null) user.send(new ErrorInfo(-13, "Unbehandelter Fehler bitte Melden Sie dem Server-Administrator:\n" + str.getBuffer().toString()));
            Debug.addError(this, "interpretPDU()","Fehler beim Interpretieren einer PDU",e);
        }
    }

    /**
     * Accusations are only accepted from a user who belongs to a session; the session itself
     * judges the accusation for this player.
     */
    private void interpretAccusationRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, AccusationRequestInfo airi) {
        if (session == null) {
            Debug.addLog(this, "interpretAccusationRequestInfo()", 4, user + " ist nicht in einer Session uns will lösen -> is nicht");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
        } else {
            session.accusationRequest(player, airi);
        }
    }

    private void interpretChatRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, ChatRequestInfo cri){
        if (user == null) {
            Debug.addLog( this, "interpretChatRequestInfo()", 1, "User ist null!");
            return;
        }

        // A receiverId of 0 selects the server-wide chat through server.updateChat; any other
        // value is treated as the public id of one private recipient.
        if (cri.receiverId == 0) {

            server.updateChat(user.getPublicId(), cri.message);
        } else {
            // For a private message, an unknown recipient id makes the sender receive code -9; a
            // known recipient gets a ChatInfo tagged with the sender's public id.
            User receiver = server.getUserFromPublicId(cri.receiverId);
            if (receiver == null) {
                Debug.addLog( this, "interpretChatRequestInfo()", 4, user + " versucht mit unbekanntem User zu chatten");
                user.send(new ErrorInfo(-9, "Unbekannter User!"));
            } else {
                receiver.send(new ChatInfo(user.getPublicId(), cri.message));
            }
        }
    }

    /**
     * Dice rolls are delegated to the session, which decides whether this player may roll.
     */
    private void interpretDiceRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, DiceRequestInfo dri) {
        if (session == null) {
            Debug.addLog( this, "interpretDiceRequestInfo()", 4, user + " ist in keiner Session und verlangt nach einem Würfelergebnis");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
            return;
        }
        session.drawDice(player, dri);

    }

    /**
     * Signals the end of the player's draw to their session; a sender outside any session gets
     * code -10.
     */
    private void interpretDrawFinishedInfo(User user, Player player, Session session, CyvarexPDU pdu, DrawFinishedInfo dfi) {


        if (session == null) {
            Debug.addLog( this, "interpretDrawFinishedInfo()", 4, user + " ist an keiner Session angemeldet");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
            return;
        }
        session.drawFinished(player, dfi);

    }

    private void interpretPlayerRemoveRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerRemoveRequestInfo prri) {
        // Logout has three cases: without a session the user is just removed, an ordinary player
        // is first expelled with the master player as the acting user, and the master player's
        // logout removes the whole session before removing the user.
        if (player == null) {
            //User ist in keiner Session
            Debug.addLog( this, "interpretPlayerRemoveRequestInfo()", 16, "User "+user+" meldet sich vom Server ab");
            server.removeUser(user);
        } else {
            //User ist in einer Session
            if (player != session.getMasterPlayer()) {
                Debug.addLog( this, "interpretPlayerRemoveRequestInfo()", 16, "User "+user+" meldet sich vom Server ab");
                session.expellPlayer(user, session.getMasterPlayer().getUser());
                server.removeUser(user);
            } else if (player == session.getMasterPlayer()) {
                Debug.addLog( this, "interpretPlayerRemoveRequestInfo()", 16, "User "+user+" meldet sich vom Server ab");
                server.removeSession(session);
                server.removeUser(user);
            }
        }

    }

    private void interpretPlayerListRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerListRequestInfo plri) {

        if (user == null) {
            Debug.addLog( this, "interpretSessionListInfo()", "Dies sollte nicht auftreteten");
            return;
        }
        // The list holds a PlayerInfo for every connected user, in the iteration order of the
        // server's user set, and not only for players of the sender's session.
        LinkedList players = new LinkedList();
        for (User u : (TreeSet<User>) server.getAllUsers()) {
            players.add(u.getPlayerInfo());
        }

        user.send(new PlayerListInfo(players));
    }

    private void interpretPlayerLostInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerLostInfo pli) {
        //Alle übrigen User -> es verliert wer
        for (User u : (TreeSet<User>) server.getAllUsers()) {
            if (u == user) continue;
            u.send(new PlayerLostInfo(pli.lostPlayerId));
        }
        // Timer handling only applies to a known sender who is in a session.
        if (user == null)   return;

        if (user.getPlayer() != null) {
            // The connected flag is what ComputerTakeOverTask checks when it fires, so reconnect
            // logic must set it back to true within the delay to keep the player in the game.
            user.getPlayer().setConnected(false);
            Timer timer = server.getTimer();
            TimerTask task = new ComputerTakeOverTask(this, user.getPlayer());
            try {
                // 90000 ms means the takeover check runs 90 seconds after the loss; scheduling
                // errors, such as a cancelled Timer throwing IllegalStateException, are logged
                // rather than passed on.
                timer.schedule(task, new Date(System.currentTimeMillis() + 90000L));
            } catch (Exception exc) {
                Debug.addError(this, "interpretPlayerLostInfo()", "Übernahme des Spielers nicht geplant", exc);
            }
        }
    }

    private void interpretPlayerMoveRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerMoveRequestInfo prmi) {
        // Movement needs a session; the session validates the move for this player.
        if (session == null) {
            Debug.addLog( this, "interpretPlayerMoveRequestInfo()", 4,
                    user + " ist in keiner Session und verlangt zu laufen -> fahr doch zu hölle");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
            return;
        }
        session.movePlayer(player, prmi);

    }

    private void interpretPlayerNotifyInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerNotifyInfo pni) {
        // Membership management is only possible from inside a session; the acting user is the
        // sender and the target is found by pni.playerId.
        if (session == null || player == null) {
            Debug.addLog( this, "interpretPlayerNotifyInfo()", 4, "Ungültige Session");
            user.send(new ErrorInfo(-6, "Ungültige Session"));
            return;
        }
        User endUser = server.getUserFromPublicId(pni.playerId);
        if (endUser == null) {
            Debug.addLog( this, "interpretPlayerNotifyInfo()", 4, "Ungültige Session");
            user.send(new ErrorInfo(-9, "Ungültiger Player"));
            return;
        }
        // State codes map to session actions: 0 accept, 1 reject, 2 expel, 3 invite. Any other
        // value is ignored without a reply.
        if (pni.state == 1) {
            session.rejectPlayer(endUser, user);
        } else if (pni.state == 2) {
            session.expellPlayer(endUser, user);
        } else if (pni.state == 0) {
            session.acceptPlayer(endUser, user);
        } else if (pni.state == 3) {
            session.inviteUser(endUser, user);
        }
    }

    private void interpretPlayerReAddRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerReAddRequestInfo prari) {
    }

    private void interpretSessionAddRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionAddRequestInfo sari) {
        // A user who already has a Player is treated as already in a session and may not create
        // another one.
        if (player != null) {
            user.send(new ErrorInfo(-4, "Sie Sind bereits in einer Session angemeldet"));
            return;
        }
        // Session names must be unique on the server; a duplicate name is refused with code -4.
        if (server.getSessionForName(sari.sessionName) != null) {
            user.send(new ErrorInfo(-4, "Der Sessionname existiert schon!"));
            return;
        }
        // The requesting user is passed to the new Session, and all users are told about it
        // through a SessionAddedInfo built from the new session's info.
        Session s = new Session(server,user,sari.sessionName);
        server.addSession(s);
        server.sendMessageToAll(s, new SessionAddedInfo(s.getSessionInfo()));

    }

    private void interpretPlayerRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, PlayerRequestInfo pri) {
        // Any user may ask for any other user's PlayerInfo by public id; an unknown id gets code
        // -9.
        User requestedUser= server.getUserFromPublicId(pri.requestedPlayerId);
        if (requestedUser == null) {
            user.send(new ErrorInfo(-9,"Dieser Spieler existiert nicht!"));
            return;
        }
        user.send(requestedUser.getPlayerInfo());
    }

    private void interpretSessionChatRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionChatRequestInfo scri){
        if (user == null) {
            Debug.addLog( this, "interpretChatRequestInfo()", 1, "User ist null!");
            return;
        }
        // The target session is taken from the message's sessionId, not from the sender's own
        // session, so the sender's membership is not checked here.
        Session s= server.getSession(scri.sessionId);
        if (s == null) {
            Debug.addLog( this, "interpretSessionChatRequestInfo()", user.getUserName() +" versucht mit unbekannter Session zu chatten!");
            user.send(new ErrorInfo(-6, "Unbekannte Session Id"));
            return;
        }
        // The session forwards the text to its members, tagged with the sender's public id.
        s.sendMessageToAll(new SessionChatInfo(user.getPublicId(),scri.message));


    }

    private void interpretSessionCloseRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionCloseRequestInfo scri) {
        // Only the master player of the sender's own session passes these checks; a sender in no
        // session gets code -6 and a non-master gets code -7.
        if (session == null) {
            user.send(new ErrorInfo(-6, "Diese Session existiert nicht, oder Sie sind nicht an Ihr angemeldet!"));
            return;
        }
        if (player != session.getMasterPlayer()) {
            user.send(new ErrorInfo(-7, "Sie sind nicht der 'Masterplayer'!"));
            return;
        }
        session.startStartSession(player);
    }

    private void interpretSessionJoinRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionJoinRequestInfo sjri) {
        Session newSession = null;
        // Joining is refused while the user already has a Player; otherwise the session named by
        // sjri.sessionId must exist.
        if (player != null) {
            Debug.addLog( this, "interpretSessionJoinRequestInfo()", "User bereits in Session");
            user.send(new ErrorInfo(-4, "Sie sind bereits in einer Session"));
            return;
        }
        newSession = server.getSession(sjri.sessionId);
        if (newSession == null) {
            Debug.addLog( this, "interpretSessionJoinRequestInfo()", "User versucht in nicht vorhandene Session beizutreten"+sjri.sessionId);
            user.send(new ErrorInfo(-6, "Unbekannte Session ID"));
            return;
        }
        // The session itself decides what to do with the join request from this user.
        newSession.joinRequest(user);
    }

    private void interpretSessionListRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionListRequestInfo slri) {

        if (user == null) {
            Debug.addLog( this, "interpretSessionListInfo()", "Dies sollte nicht auftreteten");
            return;
        }
        // Built like the player list: one SessionInfo per session held by the server, in that
        // set's iteration order.
        LinkedList sessions= new LinkedList();
        for (Session s  : (TreeSet<Session>) server.getAllSessions()) {
            sessions.add(s.getSessionInfo());
        }

        user.send(new SessionListInfo(sessions));
   }

    private void interpretSessionRemoveRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionRemoveRequestInfo srri) {
        if (session == null) {
            Debug.addLog( this, "interpretSessionRemoveRequestInfo()", 4, user + " versucht eine nich bekannte Session zu schließen");
            user.send(new ErrorInfo(-6, "Diese Session existiert nicht oder Sie sind nicht in dieser angemeldet!"));
            return;
        }
        // Only the master player may remove a session; the identity comparison works because
        // getMasterPlayer returns one of the session's Player objects.
        if (player != session.getMasterPlayer()) {
            Debug.addLog( this, "interpretSessionRemoveRequestInfo()", 4, user + " versucht " + session + " zu schließen, ist kein 'Masterplayer'");
            user.send(new ErrorInfo(-7, "Sie sind nicht der 'Masterplayer'!"));
            return;
        }
        // Every connected user is told about the removal before the session leaves the server
        // registry. Users in another session are sent at priority 1; users in this session or in
        // no session are sent at priority 0.
        for (User u : (TreeSet<User>) server.getAllUsers()) {
            int priority = 0;
            if (u.getPlayer() != null && u.getPlayer().getSession() != session) priority = 1;
            u.send(priority, new SessionRemovedInfo(session.getSId()));
        }
        server.removeSession(session);
    }

    private void interpretSessionRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SessionRequestInfo sri) {
        // Looks up any session by id, whether or not the sender belongs to it; an unknown id gets
        // code -6.
        Session newSession = server.getSession(sri.sessionId);

        if (newSession == null) {
            Debug.addLog( this, "interpretSessionRequestInfo()", 2, user + " verlangt nach Informationen über unbekannte Session " + sri.sessionId);
            user.send(new ErrorInfo(-6, "Umbekannte Session Id"));
            return;
        }
        user.send(newSession.getSessionInfo());
    }

    private void interpretSuspicionCardInfo(User user, Player player, Session session, CyvarexPDU pdu, SuspicionCardInfo sci) {
        // A card shown to answer a suspicion only makes sense inside a session; the session
        // applies it for this player.
        if (session == null) {
            Debug.addLog( this, "interpretSuspicionCardInfo()", 4,
                    user + " ist in keiner Session und würd gern ne Verdächtigung aufklären -> läuft so nich");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
            return;
        }
        session.suspicionCard(player, sci);
    }

    private void interpretSuspicionRequestInfo(User user, Player player, Session session, CyvarexPDU pdu, SuspicionRequestInfo sri) {
        // Suspicions are raised through the sender's session; senders outside a session get code
        // -10.
        if (session == null) {
            Debug.addLog( this, "interpretSuspicionRequestInfo()", 4, user + " ist in keiner Session und verlangt anzuklagen! - ne ne");
            user.send(new ErrorInfo(-10, "Sie sind in keiner Session angemeldet!"));
            return;
        }
        session.suspicionRequest(player, sri);
    }

    /**
     * TimerTask scheduled when a connection is lost; it holds the Player so the connected flag can
     * be checked again when the delay ends.
     */
    private static class ComputerTakeOverTask extends TimerTask {

        private Player player;
        private final GameLogic gameLogic;

        public ComputerTakeOverTask(GameLogic logic, Player player) {
            this.gameLogic = logic;
            this.player = player;
        }

        public void run() {
            // Only a player still marked disconnected is expelled, with the session's master
            // player as the acting user; a player who was marked connected in the meantime is left
            // alone.
            if (player.getConnected() == false) {
                player.getSession().expellPlayer(player.getUser(), player.getSession().getMasterPlayer().getUser());
            }
        }
    }
}
