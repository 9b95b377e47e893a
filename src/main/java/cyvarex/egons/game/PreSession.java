package cyvarex.egons.game;

import cyvarex.egons.Debug;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.SessionJoinInfo;

import java.util.ArrayList;

public class PreSession
{
    /**
     * Dient der zu erzeugenden Session ein Objekt, dem Requests gesendet werden
     * können, welches den Request entgegen nimmt, aber noch nicht ausführt.
     * <p>
     * Die PreSession nimmt jeden joinRequest der Spieler entgegen. Wird ein
     * join-Request gestellt, so muss die PreSession zunächst um Erlaubnis
     * fragen (Rolle: Masterplayer), dann aktiv werden und den User als Player
     * aufnehmen.
     */
    private Session session;
    /**
     * The master player is added in the constructor, so he is always the first entry of players.
     */
    private Player masterplayer;
    private ArrayList players;
    /**
     * Users who asked to join but have not been accepted yet. They are not counted by
     * getNumPlayers.
     */
    private ArrayList userstojoin;

    public PreSession(Session s, Player p)
    {
        Debug.addGameLog(this, "preSession", s.getSId(), "PreSession wird eröffnet");
        this.session = s;
        this.masterplayer = p;
        this.players = new ArrayList();
        this.userstojoin = new ArrayList();
        this.addPlayerToPlayers(p);
    }

    /**
     * Ein User möchte der Session beitreten; der Masterplayer wird darüber
     * informiert.
     */

    public void joinRequest(User u)
    {
        Debug.addGameLog(this, "joinRequest", session.getSId(), "Ein JoinRequest wird bearbeitet");
        // Nur wenn die Session noch auf participants wartet, erlauben.
        if (u.getPlayer() != null) {
            Debug.addGameLog(this, "joinRequest()", session.getSId(),
                    "User nimmt schon an Session teil");
            u.send(new ErrorInfo(-4, "Sie nehmen schon an einer Session teil"));
            return;
        }
        if (session.getState() != Session.OFFEN) {
            Debug.addGameLog(this, "joinRequest()", session.getSId(),
                    "User versucht an gescholssener Session beizutreten");
            u.send(new ErrorInfo(-8, "Die Session ist nicht mehr offen"));
            return;
        }
        // The limit of six includes the master player.
        if (this.getNumPlayers() >= 6) {
            Debug.addGameLog(this, "joinRequest()", session.getSId(),
                    "User versucht einer vollen Session beizutreten");
            u.send(new ErrorInfo(-13, "Es nehmen schon sechs Player teil"));
            return;
        }

        // Nothing is checked for duplicates, so repeated requests add the same user again.
        // acceptPlayer removes only the first entry.
        userstojoin.add(u);
        // Der Masterplayer wird über den Join informiert
        masterplayer.getUser().send(new SessionJoinInfo(session.getSId(), u.getPublicId()));
    }

    /**
     * Der Masterplayer (requester) lädt den User u in diese Session ein.
     */
    public void inviteUser(User u, User requester)
    {
        Debug.addGameLog(this, "inviteUser", session.getSId(), "inviteUser wird ausgeführt");
        // Nur Master darf, nur wenn der Client noch nicht in dieser Session ist
        if (requester.getPlayer() == null) {
            requester.send(new ErrorInfo(-13, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        if (requester.getPlayer() != this.masterplayer) {
            requester.send(new ErrorInfo(-7, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        if (u.getPlayer() != null) {
            requester.send(new ErrorInfo(-4,
                    "Der User nimmt schon an einer Session teil"));
            return;
        }
        if (session.getState() != Session.OFFEN) {
            u.send(new ErrorInfo(-8, "Die Session ist nicht mehr offen"));
            return;
        }
        if (this.getNumPlayers() >= 6) {
            requester.send(new ErrorInfo(-13, "Es nehmen schon sechs Player teil"));
            return;
        }
        // An invitation only notifies everyone with code 3. It adds the user to neither players
        // nor userstojoin.
        session.sendMessageToAll(new PlayerNotifyInfo(u.getPublicId(), session.getSId(), 1, 3));
    }

    /**
     * Nimmt einen User, der dieser Session beitreten wollte, als Player auf,
     * sofern der Masterplayer (requester) zustimmt.
     */
    public void acceptPlayer(User u, User requester)
    {
        Debug.addGameLog(this, "acceptPlayer", session.getSId(), "acceptPlayer wird ausgeführt");
        // Nur Master darf, nur wenn der Client noch nicht in dieser Session ist
        // und nur wenn die Session noch auf weitere Spieler wartet
        if (session.getState() != Session.OFFEN) {
            requester.send(new ErrorInfo(-8,
                    "Session ist nicht offen; keine Teilnahme mehr möglich"));
            return;
        }
        if (requester.getPlayer() == null) {
            requester.send(new ErrorInfo(-13, "Sie haben kein MasterPlayer Rechte"));
            return;
        }
        if (requester.getPlayer() != this.masterplayer) {
            requester.send(new ErrorInfo(-7, "Sie haben kein MasterPlayer Rechte"));
            return;
        }
        if (this.getNumPlayers() >= 6) {
            u.send(new ErrorInfo(-13, "Es nehmen schon sechs Player teil"));
            return;
        }
        // A user who asked several sessions may already have been accepted by another one.
        if (u.getPlayer() != null) {
            requester.send(new ErrorInfo(-4, "Der User nimmt schon an einer Session teil"));
            return;
        }

        // Only users who sent a joinRequest can be accepted. A user invited through inviteUser is
        // refused here.
        if (!userstojoin.contains(u)) {
            requester.send(new ErrorInfo(-13,
                    "Der User wollte gar nicht an dieser Session teilnehmen"));
            return;
        }
        userstojoin.remove(userstojoin.indexOf(u));
        // Creating the Player binds it to the user. Any further joinRequest from that user is then
        // refused with -4.
        Player player = new Player(u, session);
        addPlayerToPlayers(player);
        // Code 0 tells every member that the user was accepted.
        session.sendMessageToAll(new PlayerNotifyInfo(player.getUser().getPublicId(), session.getSId(), 1, 0));
    }

    /**
     * Gibt eine Kopie der Liste aller akzeptierten Spieler zurück.
     * <p>
     * Der Masterspieler wird als erster in diese Liste aufgenommen.
     */
    public ArrayList listPlayers()
    {
        // The caller gets a copy, so changes to the returned list do not touch players.
        ArrayList e = new ArrayList();
        e.addAll(this.players);
        return e;
    }

    /** Player soll vom Masterplayer nicht in der Session aufgenommen werden.
     */
    public void rejectPlayer(User u, User requester)
    {
        Debug.addGameLog(this, "rejectPlayer", session.getSId(), "rejectPlayer wird ausgeführt");
        // Nur Master darf
        if (requester.getPlayer() == null) {
            requester.send(new ErrorInfo(-13, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        if (requester.getPlayer() != this.masterplayer) {
            requester.send(new ErrorInfo(-7, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        // Only the rejected user is notified, with code 1. The user stays in userstojoin, so a
        // later acceptPlayer can still take him.
        u.send(new PlayerNotifyInfo(u.getPublicId(), session.getSId(), 1, 1));
    }

    /** Player soll in Session nicht mehr participaten
     */
    public void expellPlayer(User u, User requester)
    {
        Debug.addGameLog(this, "expellPlayer", session.getSId(), "expellPlayer wird ausgeführt");
        // Nur Master darf
        if (requester.getPlayer() == null) {
            requester.send(new ErrorInfo(-13, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        if (requester.getPlayer() != this.masterplayer) {
            requester.send(new ErrorInfo(-7, "Sie haben keine MasterPlayer Rechte"));
            return;
        }
        if (u.getPlayer() == null) {
            requester.send(new ErrorInfo(-9, "Dieser User spielt gar nicht"));
            return;
        }
        if (u.getPlayer().getSession() != session) {
            requester.send(new ErrorInfo(-9,
                    "Dieser Player ist nicht in dieser Session"));
            return;
        }
        // Laufende Session: Player auch aus dem Spiel entfernen
        if (session.getState() == Session.GESCHLOSSEN) {
            session.expellPlayerFromRunningSession(u);
        }
        if (session.getState() == Session.BEENDET) {
            u.send(new ErrorInfo(-13, "Die Session ist Schon Beendet"));
            return;
        }
        players.remove(u.getPlayer());
        u.setPlayer(null);
        // Code 2 tells the remaining members about the expulsion.
        session.sendMessageToAll(new PlayerNotifyInfo(u.getPublicId(), session.getSId(), 1, 2));
    }

    public int getNumPlayers()
    {
        return players.size();
    }

    public Player getPlayer(int i)
    {
        Debug.addGameLog(this, "getPlayer", session.getSId(), "getPlayer wird ausgeführt");
        // A position out of range gives null, so callers must check for null.
        if (i < 0 || i >= players.size()) {
            Debug.addGameLog(this, "getPlayer", session.getSId(),
                    "Position der Playeranfrage nicht vorhanden");
            return null;
        }
        return (Player) players.get(i);
    }

    /**
     * nimmt einen Player in die Liste auf
     */
    private void addPlayerToPlayers(Player p)
    {
        Debug.addGameLog(this, "addPlayerToPlayers", session.getSId(),
                "addPlayerToPlayers wird ausgeführt");
        players.add(p);
    }

    public Player getMasterPlayer()
    {
        Debug.addGameLog(this, "getMasterPlayer", session.getSId(),
                "getMasterPlayer wird ausgeführt");
        return this.masterplayer;
    }
}
