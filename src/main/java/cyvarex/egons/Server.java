package cyvarex.egons;

import cyvarex.CyvarexPDU;
import cyvarex.egons.game.GameLogic;
import cyvarex.egons.game.Player;
import cyvarex.egons.game.Session;
import cyvarex.egons.game.User;
import cyvarex.egons.gui.GUI;
import cyvarex.egons.net.Connection;
import cyvarex.egons.net.NetworkListener;
import cyvarex.egons.net.PDUQueue;
import cyvarex.info.AccusationInfo;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.CardListInfo;
import cyvarex.info.ChatInfo;
import cyvarex.info.ChatRequestInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.CrimeFactInfo;
import cyvarex.info.DiceInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerAcceptInfo;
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
import cyvarex.info.PlayerRemovedInfo;
import cyvarex.info.PlayerRequestInfo;
import cyvarex.info.SessionAddRequestInfo;
import cyvarex.info.SessionAddedInfo;
import cyvarex.info.SessionChatInfo;
import cyvarex.info.SessionChatRequestInfo;
import cyvarex.info.SessionCloseRequestInfo;
import cyvarex.info.SessionClosedInfo;
import cyvarex.info.SessionInfo;
import cyvarex.info.SessionJoinInfo;
import cyvarex.info.SessionJoinRequestInfo;
import cyvarex.info.SessionListInfo;
import cyvarex.info.SessionListRequestInfo;
import cyvarex.info.SessionRemoveRequestInfo;
import cyvarex.info.SessionRemovedInfo;
import cyvarex.info.SessionRequestInfo;
import cyvarex.info.SuspicionAnsweredInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.SuspicionRequestInfo;
import cyvarex.info.WhoWhereHowInfo;
import cyvarex.info.WinnerInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TreeSet;
import java.util.Vector;

/** Diese Klasse implementiert den Server der entsprechenden Konfiguration 
  * Nachdem der Server mittels ".start()" gestartet wurde, horcht dieser
  * an dem Port "port" und nimmt Verbindungen an. Diese Verbindungen werden
  * als "User" in der Servervariablen "users" und "usersFromUserName" eingetragen.
  * Gleichzeitig wird den neuen Benutzern eine eindeutige ID zugewiesen und diese
  * wird ebenfalls in der Variable "usersFromPublicId" eingetragen.
  *
  */
public class Server extends Thread
{
	/** Maximale Anzahl an Usern
	 */
	public static final int MAX_USERS = 50;
	
	/** Farbe rot
	 */
	public static final int RED = 0;

	/** Farbe gelb
	 */
	public static final int YELLOW = 1;

	/** Farbe grün
	 */
	public static final int GREEN = 2;
	
	
	/** Zur Zuordnung der Sessions
	 */
	private HashMap sessions;
	
	
	/** Zur Zuordnung der Sessions
	 */
	private HashMap sessionsForName;

	
	/** zur Zuordnung der User ueber die uid
	 */
	private HashMap users;

	
	/** zur Zuordnung der User ueber den Namen
	 */
	private HashMap usersFromUserName;

	
	/** zur Zuordnung der User ueber die PublicId
	 */
	private HashMap usersFromPublicId;
	
	
	/** zur Zuordnung der Connections ueber die PublicId des Benutzers
	 */
	private HashMap connections;

	
	/** Verwaltet die Netzwerkanfragen
	 */
	private NetworkListener nlistener;

	
	/** Server-timer
	 */
	private Timer timer;

	
	/** Organisiert die Weiterverwendung bzw. Interpretation der ankommenden Nachrichten
	 */
	private GameLogic gamelogic;

	/** PDU-Queue
	 */
	private PDUQueue queue;

	
	/** Port, an dem der Server horcht
	 */
	private int port;

	
	/** Zeitstempel des Startzeitpunkts des Servers
	 */
	private Date timestamp;

	
	/** Server wird nach dem naechsten Thread-Durchlauf gestoppt
	 */
	private volatile boolean done;

	
	/** zur Debugausgabe
	 */
	public static Debug debug;

	
	/** Passwort des Servers
	 */
	private String pass;

	
	/** Daten ueber die Server-Version
	 */
	final private static String fullVersionString = "EGONS-Server for Cyvarex v0.9 DEV";

	
	/** Sammlung aller Objekte die an den Serverereignissen interessiert sind
	 */
	private Vector serverListeners;

	
	/** Referenz auf die Grafischen Oberflaeche des Servers
	 */
	private GUI gui;
	
	
	/** Status des Servers
	 */
	private int state;

	
	/** Speicher zur Zuordnung eine sessionid zu einem String
	 */
	public static HashMap sessionid2str;

	
	/** Speicher zur Zuordnung einer playersid zu einem String
	 */
	public static HashMap publicid2str;

	
	/** erzeugt ein Serverobjekt mit einem Port und einem Passwort
	  * @param port Portadresse, an dem der Server horcht
	  * @param pass Server-Passwort
	  */ 
	public Server(int port, String pass)
	{
		setPort(port);
		setPass(pass);

		queue = new PDUQueue(this);
		gamelogic = new GameLogic(this);
		nlistener = new NetworkListener(this, getPort());
		connections = new HashMap();
		users = new HashMap();
		usersFromUserName = new HashMap();
		usersFromPublicId = new HashMap();
		sessions = new HashMap();
		sessionsForName = new HashMap();
		serverListeners = new Vector();
		
		// serverListeners must exist before this call, because setState notifies listeners. The
		// list is still empty here, so no listener learns of the initial state 0.
		setState(0);
		
		// A daemon timer thread does not keep the JVM alive on its own.
		timer = new Timer(true); // als Demon

		done = false;

		Debug.addLog(this, "Server()", 8, "passwd='***'");
	}

	
	/** Beendigung des Servers
	  */
	public void stopServer()
	{
		// State 1 marks the shutdown in progress. run() sets state 0 once its loop has left and
		// the wait is over.
		nlistener.requestStop();
		queue.requestStop();
		timer.cancel();
		done = true;
		setState(1);
	}
	
	
	/** Liefert den Status des Servers
	 * @return Status des Servers (@see ServerListener)
	 */
	public int getServerState()
	{
		// Thread already declares a final getState() returning Thread.State, so this int accessor
		// cannot use that name.
		return state;
	}
	

	/** Setzt den Status des Servers
	 * @param state Status des Servers (@see ServerListener)
	 */
	private void setState(int state)
	{
		// Only 0, 1 and 2 are accepted. Any other value throws IllegalArgumentException, leaves
		// state unchanged and notifies no listener.
		if (state == 0 ||
		    state == 1 ||
		    state == 2)
		{
			this.state = state;
			updateState();
		}
		else
		{
			throw new IllegalArgumentException("Ungültiger Status");
		}
	}
	

	/** liefert die Referenz zu einem User
	  * @param uid UserID dieses Users
	  * @return Referenz zu diesem User
	  */
	public User getUser(int uid)
	{
		synchronized (users)
		{
			if (users.containsKey(new Integer(uid)))
			{
				return (User)users.get(new Integer(uid));
			}
			else
			{
				return null;
			}
		}
	}


	/** liefert die Referenz zu einem User
	  * @param username Username dieses Users
	  * @return Referenz zu diesem User
	  */
	public User getUser(String username)
	{
		synchronized (usersFromUserName)
		{
			// username must not be null, since new String(null) throws NullPointerException.
			// Lookup is by value, so the copy finds the same entry.
			if (usersFromUserName.containsKey(new String(username)))
			{
				return (User)usersFromUserName.get(new String(username));
			}
			else
			{
				return null;
			}
		}
	}


	/** liefert die Referenz zu einem User
	  * @param pid öffentliche UserID dieses Users
	  * @return Referenz zu diesem User
	  */
	public User getUserFromPublicId(int pid)
	{
		synchronized (usersFromPublicId)
		{
			if (usersFromPublicId.containsKey(new Integer(pid)))
			{
				return (User)usersFromPublicId.get(new Integer(pid));
			}
			else
			{
				return null;
			}
		}
	}


	/** fuegt einen neuen User in den Serverpuffer hinzu
	  * Ein User darf nur einmal in den Puffer eingetragen werden
	  * @param user neuer User
	  */
	public void addUser(User user)
	{
		synchronized (users)
		{
			synchronized (usersFromPublicId)
			{
				synchronized (usersFromUserName)
				{
					// Lock order is users, then usersFromPublicId, then usersFromUserName. Any
					// code that takes more than one of these locks must use the same order, or two
					// threads can deadlock. A second add with a uid already present is ignored
					// entirely, which keeps the three maps holding the same users. Listeners are
					// notified only when something was added.
					if (!users.containsKey(new Integer(user.getUId())))
					{
						users.put(new Integer(user.getUId()), user);
						usersFromPublicId.put(new Integer(user.getPublicId()), user);
						usersFromUserName.put(new String(user.getUserName()), user);
						// Listeners run while all three user maps are locked. Java monitors are
						// reentrant, so a listener may read users back on this same thread. It
						// must not wait on another thread that needs these locks.
						updateUsers();
					}
				}
			}
		}
	}


	/** löscht einen User aus den Serverpuffer/-verzeichniss
	  * @param user zu löschender User
	  */
	public void removeUser(User user)
	{
		if (user == null)
		{
			// A null user is only logged and ignored; nothing is thrown.
			Debug.addLog(this, 
			             "removeUser()", 
			             16, 
			             "Versuch einen -null- User zu löschen");
			return;
		}
		else
		{
			synchronized (users)
			{
				synchronized (usersFromPublicId)
				{
					synchronized (usersFromUserName)
					{
						// Same lock order as addUser. Removing a user whose uid is not present
						// changes nothing and notifies no listener.
						if (users.containsKey(new Integer(user.getUId())))
						{
							users.remove(new Integer(user.getUId()));
							usersFromPublicId.remove(new Integer(user.getPublicId()));
							usersFromUserName.remove(new String(user.getUserName()));
							updateUsers();
						}
					}
				}
			}
		}
	}


	/** liefert die Anzahl an Registrierungen des Server
	* @return Anzahl an Usern
	*/
	public int getNumUsers()
	{
		int numUsers;
		synchronized (users)
		{
			numUsers = users.size();
		}
		return numUsers;
	}


	/** liefert eine Menge an Usern 
	* @return Menge an User-Objekten
	*/
	public TreeSet getAllUsers()
	{
		// Returns a sorted copy built under the lock, which the caller can iterate without holding
		// it. The natural ordering requires User to be Comparable, and users that compare as equal
		// appear only once.
		TreeSet tree = new TreeSet();

		synchronized (users)
		{
			tree.addAll(users.values());
		}

		return tree;
	}

	
	/** liefert eine Verbindunge zu einem Benutzer
	 * @param uid UId des Benutzers
	 * @return Referenz zur Verbindung
	 */
	public Connection getConnection(int uid)
	{
		synchronized (connections)
		{
			if (connections.containsKey(new Integer(uid)))
			{
				return (Connection)connections.get(new Integer(uid));
			}
			else
			{
				return null;
			}
		}
	}

	/** fuegt eine Verbindungen hinzu
	 * @param connection Referenz zur Verbindung
	 */
	public void addConnection(Connection connection)
	{
		synchronized (connections)
		{
			// When the user id is already mapped, as after a network failure that the old
			// connection has not noticed yet, this one replaces it. The old one no longer speaks
			// for the user, so its later loss neither removes this one nor reports the user lost.
			Connection old = (Connection)connections.put(new Integer(connection.getUserId()),connection);
			if (old != null && old != connection)
			{
				old.setUserId(-1);
			}
		}
	}

	/** löscht eine Verbindung aus den Puffer/-verzeichniss
	  * @param connection zu löschende Verbindung
	  */
	public void removeConnection(Connection connection)
	{
		if (connection == null)
		{
			Debug.addLog(this, 
			             "removeConnection()", 
			             16, 
			             "Versuch eine leere Connection zu löschen");
			return;
		}
		else
		{
			synchronized (connections)
			{
				if (connections.containsKey(new Integer(connection.getUserId())))
				{
					connections.remove(new Integer(connection.getUserId()));
				}
			}
		}
	}
	
	
	/** liefert die Referenz zu einer Session
	  * @param sid SessionID dieser Session
	  * @return Referenz zu dieser Session
	  */
	public Session getSession(int sid)
	{
		synchronized (sessions)
		{
			if (sessions.containsKey(new Integer(sid)))
			{
				return (Session)sessions.get(new Integer(sid));
			}
			else
			{
				return null;
			}
		}
	}


	/** liefert die Referenz zu einer Session
	* @param sname Name dieser Session
	* @return Referenz uu dieser Session
	*/
	public Session getSessionForName(String sname)
	{
		synchronized (sessionsForName)
		{
			if (sessionsForName.containsKey(sname))
			{
				return (Session)sessionsForName.get(sname);
			}
			else
			{
				return null;
			}
		}
	}


	/** liefert eine Menge an Sessions
	* @return Menge aller Sessions
	*/
	public TreeSet getAllSessions()
	{
		// Same as getAllUsers: a sorted copy, Session must be Comparable, and sessions that
		// compare as equal collapse into one.
		TreeSet tree = new TreeSet();

		synchronized (sessions)
		{
			tree.addAll(sessions.values());
		}

		return tree;
	}
	

	/** fuegt einen neuen Session in den Serverpuffer hinzu
	* @param session neue Session
	*/
	public void addSession(Session session)
	{
		synchronized (sessions)
		{
			synchronized (sessionsForName)
			{
				// Unlike addUser there is no duplicate check. A session with an existing id or
				// name replaces the earlier entry in that map. The locks are taken sessions first,
				// then sessionsForName.
				sessions.put(new Integer(session.getSId()), session);
				sessionsForName.put(new String(session.getSessionName()), session);
				updateSessions();
			}
		}
	}
	
	
	/** loescht eine Session aus dem Serverpuffer und gibt ihre Spieler frei
	  * @param session
	  */
	public void removeSession(Session session)
	{
		synchronized (sessions)
		{
			synchronized (sessionsForName)
			{
				sessions.remove(new Integer(session.getSId()));
				sessionsForName.remove(session.getSessionName());
				for (Iterator it = session.listPlayers().iterator(); it.hasNext(); )
				{
					((Player)it.next()).getUser().setPlayer(null);
				}
				updateSessions();
			}
		}
	}


	/** liefert den Startzeitpunkt des Servers
	  * @return Datumsobjekt
	  */
	public Date getLaunchTime()
	{
		return timestamp;
	}


	/** liefert den Port des Servers
	  * @return Portnummer
	  */
	public int getPort()
	{
		return port;
	}


	/** liefert das Passwort des Servers
	  * @return Passwort
	  */
	public String getPass()
	{
		return pass;
	}


	/** setzen der Portnummer des Servers
	  * @param port neue Portnummer
	  */
	public void setPort(int port)
	{
		this.port = port;
	}


	/** setzen des Serverpasswortes
	  * @param pass neues Passwort
	  */
	public void setPass(String pass)
	{
		this.pass = pass;
	}


	/** liefert die Referenz zur PDUQueue
	  * @return Referenz zur PDUQueue
	  */
	public PDUQueue getQueue()
	{
		return queue;
	}


	/** liefert die Referenz zum Timer
	  * @return Timerreferenz
	  */
	public Timer getTimer()
	{
		return timer;
	}


	/** liefert einen leeren String
	  */
	public String toString()
	{
		return "";
	}

	/** Ereignisschleife des Servers 
	 */
	public void run()
	{
		CyvarexPDU pdu;

		// These static fields point at the live maps, not copies, so pid2str and sid2str also
		// resolve users and sessions added later. Before run() they are null, and both helpers
		// fall back to the plain number.
		publicid2str = usersFromPublicId; 	// speichert alle User intern
		sessionid2str = sessions;		// speichert alle Sessions intern

		timestamp = new Date();

		// Server starten
		nlistener.start();
		queue.start();

		// The Administrator entry sits in users and counts toward MAX_USERS in login().
		addUser(new User("Administrator", this));
		// State 2 is reported only after the listener and queue threads are started and the
		// Administrator exists.
		setState(2);

		while (!done)
		{
			// An interrupt is swallowed and the loop goes on. Only done, set by stopServer(), ends
			// it.
			try
			{
				// warte auf neue Pakete / Nachrichten
				pdu = queue.extractFirst();
				if (pdu != null)
				{
					gamelogic.interpretPDU(pdu);
				}

				// The pause follows every pass, including passes that handled a PDU. At most one
				// PDU is interpreted per 10 ms, so roughly 100 per second.
				Thread.sleep(10);

			}
			catch (InterruptedException ie)
			{
			}
		}

		// diese Schleife endet sobald der Netzwerk-Listener, 
		// die Queue und dieser Thread fertig sind, spaetestens nach 5 Sekunden

		long endTime = System.currentTimeMillis();

		while (nlistener.isAlive() || queue.isAlive() || this.isAlive())
		{
			if (System.currentTimeMillis() - endTime >= 5 * 1000)
			{
				break;
			}
		}

		// State 0 is reported after the wait, whether or not the other threads have ended.
		setState(0);

		Debug.addLog(this, "run()", 8, "Server gestoppt");
	}
	
	
	/** Versendet eine Nachricht an alle User
	  * @param pdu
	  */
	public void sendMessageToAll(Session session, CyvarexPDU pdu)
	{
		// The snapshot is taken under the lock, but sending happens outside it. A slow send
		// therefore does not hold up addUser or removeUser, and users added during the loop are
		// not reached.
		TreeSet userList = new TreeSet();
		
		synchronized (users)
		{
			userList.addAll(users.values());
		}

		int priority;

		Iterator it;
		for (it = userList.iterator(); it.hasNext(); )
		{
			User user = (User)it.next();
			// Priority is reset for each recipient, and each recipient gets its own copy of the
			// pdu, since the out queue sorts by the priority of a queued pdu. With no session
			// everyone gets 0. With a session, users without a
			// player or in another session get 1. For example, a broadcast for session A gives A's
			// players 0 and all others 1.
			priority = 0;

			// Benutzer ausserhalb der Session erhalten niedrige Prioritaet
			if (session != null) // nur, wenn eine Session uebergeben wird ...
			{
				if (user.getPlayer() == null)
				{
					priority = 1;
				}
				else if (user.getPlayer().getSession() != session)
				{
					priority = 1;
				}
			}
			user.send(new CyvarexPDU(pdu.getSenderId(), priority, pdu.getCyvarexInfo()));
		}
	}


	/** Versendet eine Nachricht an alle User
	  * @param pdu
	  */
	public void sendMessageToAll(CyvarexPDU pdu)
	{
		sendMessageToAll(null, pdu);
	}


	/** Versendet eine Nachricht an alle User
	  @param senderId
	  @param info
	  */
	public void sendMessageToAll(int senderId, CyvarexInfo info)
	{
		sendMessageToAll(new CyvarexPDU(0, senderId, info));
	}


	/** Versendet eine Nachricht an alle User
	  @param info
	  */
	public void sendMessageToAll(CyvarexInfo info)
	{
		sendMessageToAll (0, info);
	}

	/** Versendet eine Nachricht an alle User
	  @param info
	  */
	public void sendMessageToAll(Session session, CyvarexInfo info)
	{
		sendMessageToAll(session, new CyvarexPDU(0, 0, info));
	}
	

	/** Legt einen neuen Benutzer an
	 * @param info Daten zum Anmelden
	 * @return Erfolg
	 */
	public int login(Connection connection, PlayerAddRequestInfo info)
	{
		// nur MAX_USERS sind erlaubt
		if (getNumUsers() >= MAX_USERS)
		{
			// Checks run in the order capacity, name, password, and the first failure answers with
			// an ErrorInfo and returns -1. The error numbers sent are negative: errorNo2str shows
			// -2 as PLAYERNAME_EXISTS and -1 as CONNECTION_REFUSED.
			Debug.addLog(this, "login()", 16, "Zuviele Benutzer");
			connection.send (new ErrorInfo(-1, "Es sind bereits zuviele Benutzer angemeldet!"));
			return (-1);
		}
		
		// pruefe Benutzername
		if (getUser(info.name) != null)
		{
			Debug.addLog(this, "login()", 16, "Benutzername existiert bereits");
			connection.send (new ErrorInfo(-2, "Dieser Benutzername existiert bereits!"));
			return (-1);
		}
			
		// pruefe Passwort
		if (!info.passwd.equals(getPass()))
		{
			// info.passwd must not be null, since equals is called on it.
			Debug.addLog(this, "login()", 16, "Ungültiges Passwort");
			connection.send (new ErrorInfo(-1, "Ungültiges Passwort!"));
			return (-1);
		}
			
		User user = new User(info.name, this);
		// The user id must be set before addConnection, because that map is keyed by getUserId().
		connection.setUserId(user.getPublicId());
		addConnection(connection);
		
		// Anmeldebestaetigung
		user.send(new PlayerAddConfirmInfo(user.getPublicId(), user.getUId()));
				
		// informiere alle anderen Benutzer ueber den neuen Benutzer
		sendMessageToAll(new PlayerAddedInfo(user.getPublicId(), user.getUserName()));
				
		Debug.addLog(this, 
					 "login()", 
					 16, 
					 "neuer Benutzer : "+user.getUserName());
		
		return 0;
	}
	
	
	/** Wiederanmeldung von verlorenen Benutzern, z.B. nach Netzwerkausfall
	 */
	public int login(Connection connection, PlayerReAddRequestInfo info)
	{
		// suche benutzer
		User user = getUserFromPublicId(info.playerId);
		if (user == null)
		{
			// A reconnect needs the public id plus the matching private id. The private id is the
			// UId that PlayerAddConfirmInfo handed out as its second field.
			Debug.addLog(this, "login()", 16, "Unbekannte UserId" + info.playerId);
			connection.send (new ErrorInfo(-1, "Unbekannte UserId!"));
			return (-1);
		}

		// pruefe privateId
		if (user.getUId() != info.privateId)
		{
			Debug.addLog(this, "login()", 16, "Ungültige PrivateId");
			connection.send (new ErrorInfo(-1, "Ungültige PrivateId!"));
			return (-1);
		}
			
		// pruefe, ob der User in einer Session gesperrt wurde
		if (user.getPlayer() != null && user.getPlayer().getState() == Player.GESPERRT)
		{
			// A player who is out after a wrong accusation is refused even when both ids match.
			Debug.addLog(this, 
			             "login()", 
			             16, 
			             "User wurde in einer Session gesperrt");
			connection.send (new ErrorInfo(-1, 
			                               "User wurde in einer Session gesperrt"));
			return (-1);
		}
			
		// der Benutzer ist in einer Session
		if (user.getPlayer() != null)
		{
			// The player is marked connected again before the confirmation is sent.
			user.getPlayer().setConnected(true);
		}
		
		connection.setUserId(user.getPublicId());
		addConnection(connection);
		
		// Anmeldungsbestaetigung
		user.send(new PlayerAddConfirmInfo(user.getPublicId(), user.getUId()));

		// informiere alle anderen Benutzer ueber den alten Benutzer
		Session session = null;
		if (user.getPlayer() != null)
		{
			// Passing the player's session gives priority 0 to members of that session and 1 to
			// everyone else. Without a player, every recipient gets 0.
			session = user.getPlayer().getSession();
		}
		
		sendMessageToAll(session, 
		                 new PlayerAddedInfo(user.getPublicId(), user.getUserName()));
				
		Debug.addLog(this, 
		             "login()", 
		             16, 
		             "neuer Benutzer : "+user.getUserName());
		
		return 0;
	}
	

	/** Methode zur Verbindungsherstellung der Serverobserver
	  @param listener zu verbindender ServerListener 
	  */
	public void addServerListener(ServerListener listener)
	{
		serverListeners.add (listener);
	}


	/** Methode zum Loesen der Serverobserver
	  @param listener zu loesender ServerListener 
	  */
	public void removeServerListener(ServerListener listener)
	{
		serverListeners.remove(listener);
	}


	/** benachrichtigt alle ServerListener ueber geaenderte Benutzer
	  */
	private void updateUsers()
	{
		for (Iterator it = serverListeners.iterator(); it.hasNext(); )
		{
			((ServerListener)it.next()).updateUsers();
		}
	}


	/** benachrichtigt alle ServerListener ueber geaenderte Sessions
	  */
	private void updateSessions()
	{
		for (Iterator it = serverListeners.iterator(); it.hasNext(); )
		{
			((ServerListener)it.next()).updateSessions();
		}
	}

	
	/** benachrichtigt alle ServerListener ueber einen geaenderten Status
	  */
	private void updateState()
	{
		for (Iterator it = serverListeners.iterator(); it.hasNext(); )
		{
			((ServerListener)it.next()).updateState();
		}
	}
	
	
	/** benachrichtigt alle ServerListener ueber eine Chatnachricht
	  */
	public void updateChat(int senderId, String message)
	{
		for (Iterator it = serverListeners.iterator(); it.hasNext(); )
		{
			((ServerListener)it.next()).updateChat(senderId, message);
		}
	}
	

	/** liefert einen String zu einer SessionId
	  * @param sessionId
	  */
	public static String sid2str(int sessionId)
	{
		// The map may hold Session or SessionInfo values, so both are handled. Any other value, a
		// missing entry or a null map yields the id as text, e.g. 7 gives "7".
		if (sessionid2str == null)
		{
			return sessionId + "";
		}
		
		Object tmp = sessionid2str.get(new Integer(sessionId));
		if (tmp == null)
		{
			return sessionId + "";
		}
		else
		{
			if (tmp instanceof SessionInfo)
			{
				return ((SessionInfo)tmp).sessionName;
			}
			else if (tmp instanceof Session)
			{
				return ((Session)tmp).getSessionName();
			}
			else
			{
				return sessionId + "";
			}
		}
	}


	/** liefert einen String zu einer PlayerId
	  * @param playerId
	  */
	public static String pid2str(int playerId)
	{
		// Same fallback for players: the map may hold User or PlayerInfo values, and anything else
		// gives the id as text.
		if (publicid2str == null)
		{
			return playerId + "";
		}
		
		Object tmp = publicid2str.get(new Integer(playerId));
		if (tmp == null)
		{
			return playerId + "";
		}
		else
		{
			if (tmp instanceof PlayerInfo)
			{
				return ((PlayerInfo)tmp).name;
			}
			else if (tmp instanceof User)
			{
				return ((User)tmp).getUserName();
			}
			else
			{
				return playerId + "";
			}
		}
	}


	/** liefert einen String zu einem CyvarexInfo-Objekt
	  * @param info CyvarexInfo zu dem der String ermittelt wird
	  * @return String zu diesem CyvarexInfo-Objekt
	  */
	public static String info2str(CyvarexInfo info)
	{
		StringBuffer sb = new StringBuffer();
		// Each branch tests instanceof, so a subclass must be tested before its superclass or the
		// superclass branch takes it. For this reason PlayerAddedInfo comes before PlayerInfo and
		// SessionAddedInfo before SessionInfo. A type matched by no branch yields an empty string.
		// A null info falls through to info.getClass() and throws NullPointerException.
		if (info instanceof AccusationInfo)
		{
			AccusationInfo tmp = (AccusationInfo)info;

			sb.append("AccusationInfo(");
			sb.append(info2str(tmp.who));
			sb.append(", ");
			sb.append(info2str(tmp.where));
			sb.append(", ");
			sb.append(info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof AccusationRequestInfo)
		{
			AccusationRequestInfo tmp = (AccusationRequestInfo)info;

			sb.append("AccusationRequestInfo(");
			sb.append(info2str(tmp.who));
			sb.append(", ");
			sb.append(info2str(tmp.where));
			sb.append(", ");
			sb.append(info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof CardListInfo)
		{
			CardListInfo tmp = (CardListInfo)info;
			sb.append("CardListInfo(");
			sb.append("\n");
			Iterator it = tmp.cardList.iterator();

			while (it.hasNext())
			{
				sb.append("\t" + info2str((CardInfo)it.next()));
				sb.append("\n");
			}

			sb.append(")");
		}
		else if (info instanceof CardInfo)
		{
			CardInfo tmp = (CardInfo)info;
			// The simple class name is printed, so a subclass of CardInfo that reaches this branch
			// shows under its own name. For example, "cyvarex.info.SuspicionCardInfo" becomes
			// "SuspicionCardInfo".
			sb.append(tmp.getClass().getName().substring(
			                tmp.getClass().getName().lastIndexOf(".") +1));
			sb.append("(");
			sb.append(tmp.ownerId);
			sb.append(", ");
			sb.append(cardtype2str(tmp.type));
			sb.append(", ");
			sb.append(carditem2str(tmp.type, tmp.item));
			sb.append(")");
		}
		else if (info instanceof ChatInfo)
		{
			ChatInfo tmp = (ChatInfo)info;
			sb.append("ChatInfo(");
			sb.append(pid2str(tmp.senderId));
			sb.append(", ");
			sb.append(tmp.message);
			sb.append(")");
		}
		else if (info instanceof ChatRequestInfo)
		{
			ChatRequestInfo tmp = (ChatRequestInfo)info;
			sb.append("ChatRequestInfo(");
			sb.append(pid2str(tmp.receiverId));
			sb.append(", ");
			sb.append(tmp.message);
			sb.append(")");
		}
		else if (info.getClass().getName().equals("cyvarex.info.CyvarexInfo"))
		{
			sb.append("CyvarexInfo(");
			sb.append(")");
		}
		else if (info instanceof CrimeFactInfo)
		{
			CrimeFactInfo tmp = (CrimeFactInfo)info;

			sb.append("CrimeFactInfo(");
			sb.append(info2str(tmp.who));
			sb.append(", ");
			sb.append(info2str(tmp.where));
			sb.append(", ");
			sb.append(info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof DiceInfo)
		{
			DiceInfo tmp = (DiceInfo)info;
			sb.append("DiceInfo(");
			sb.append(pid2str(tmp.playerId));
			sb.append(", ");
			sb.append(tmp.dice);
			sb.append(")");
		}
		else if (info instanceof DiceRequestInfo)
		{
			sb.append("DiceRequestInfo(");
			sb.append(")");
		}
		else if (info instanceof DrawFinishedInfo)
		{
			sb.append("DrawFinishedInfo(");
			sb.append(")");
		}
		else if (info instanceof ErrorInfo)
		{
			ErrorInfo tmp = (ErrorInfo)info;
			sb.append("ErrorInfo(");
			sb.append(errorNo2str(tmp.errNo));
			sb.append(", ");
			sb.append(tmp.errMsg);
			sb.append(")");
		}
		else if (info instanceof PlayerAcceptInfo)
		{
			PlayerAcceptInfo tmp = (PlayerAcceptInfo)info;
			sb.append("PlayerAcceptInfo(");
			sb.append(pid2str(tmp.playerId));
			sb.append(", ");
			sb.append(sid2str(tmp.sessionId));
			sb.append(", ");
			sb.append(tmp.teamId);
			sb.append(", ");
			sb.append(playerstate2str(tmp.state));
			sb.append(")");
		}
		else if (info instanceof PlayerAddConfirmInfo)
		{
			PlayerAddConfirmInfo tmp = (PlayerAddConfirmInfo)info;
			sb.append("PlayerAddConfirmInfo(");
			sb.append(pid2str(tmp.playerId) + ", ");
			sb.append(tmp.privateId);
			sb.append(")");
		}
		else if (info instanceof PlayerAddRequestInfo)
		{
			PlayerAddRequestInfo tmp = (PlayerAddRequestInfo)info;
			sb.append("PlayerAddRequestInfo(");
			sb.append("'" + tmp.name + "', ");
			// The password is never written out; '***' stands in its place.
			sb.append("'***'");
			sb.append(")");
		}
		else if (info instanceof PlayerAddedInfo)
		{
			PlayerInfo tmp = (PlayerAddedInfo)info;
			sb.append("PlayerAddedInfo(");
			sb.append(pid2str(tmp.playerId) + ", ");
			sb.append(tmp.name + ", ");
			sb.append(playerstate2str(tmp.state) + ", ");
			sb.append(tmp.teamId + ", ");
			sb.append(sid2str(tmp.sessionId) + ", ");
			sb.append(tmp.x + ", ");
			sb.append(tmp.y + ", ");
			sb.append(tmp.currentDice + ", ");
			sb.append(tmp.numberOfCards + ", ");
			sb.append(")");
		}
		else if (info instanceof PlayerDrawInfo)
		{
			PlayerDrawInfo tmp = (PlayerDrawInfo)info;
			sb.append("PlayerDrawInfo(");
			sb.append(pid2str(tmp.drawingPlayerId));
			sb.append(")");
		}
		else if (info instanceof PlayerInfo)
		{
			PlayerInfo tmp = (PlayerInfo)info;
			sb.append("PlayerInfo(");
			sb.append(pid2str(tmp.playerId) + ", ");
			sb.append(tmp.name + ", ");
			sb.append(playerstate2str(tmp.state) + ", ");
			sb.append(tmp.teamId + ", ");
			sb.append(sid2str(tmp.sessionId) + ", ");
			sb.append(tmp.x + ", ");
			sb.append(tmp.y + ", ");
			sb.append(tmp.currentDice + ", ");
			sb.append(tmp.numberOfCards);
			sb.append(")");
		}
		else if (info instanceof PlayerListInfo)
		{
			PlayerListInfo tmp = (PlayerListInfo)info;
			sb.append("PlayerListInfo(");
			Iterator it = tmp.playerList.iterator();
			// The closing newline is added only for a non-empty list, so an empty list prints
			// "PlayerListInfo()".
			boolean foundOne = false;

			while (it.hasNext())
			{
				foundOne = true;
				sb.append("\n\t" + info2str((PlayerInfo)it.next()));
			}

			if (foundOne)
			{
				sb.append("\n");
			}

			sb.append(")");
		}
		else if (info instanceof PlayerListRequestInfo)
		{
			sb.append("PlayerListRequestInfo(");
			sb.append(")");
		}
		else if (info instanceof PlayerLostInfo)
		{
			PlayerLostInfo tmp = (PlayerLostInfo)info;
			sb.append("PlayerLostInfo(");
			sb.append(pid2str(tmp.lostPlayerId));
			sb.append(")");
		}
		else if (info instanceof PlayerMoveRequestInfo)
		{
			PlayerMoveRequestInfo tmp = (PlayerMoveRequestInfo)info;
			sb.append("PlayerMoveRequestInfo(");
			sb.append("x=" + tmp.x);
			sb.append(",");
			sb.append("y=" + tmp.y);
			sb.append(")");
		}
		else if (info instanceof PlayerMovedInfo)
		{
			PlayerMovedInfo tmp = (PlayerMovedInfo)info;
			sb.append("PlayerMovedInfo(");
			sb.append(pid2str(tmp.playerId));
			sb.append(",");
			sb.append("x=" + tmp.x);
			sb.append(",");
			sb.append("y=" + tmp.y);
			sb.append(")");
		}
		else if (info instanceof PlayerNotifyInfo)
		{
			PlayerNotifyInfo tmp = (PlayerNotifyInfo)info;
			sb.append("PlayerNotifyInfo(");
			sb.append(pid2str(tmp.playerId) + ", ");
			sb.append(sid2str(tmp.sessionId) + ", ");
			sb.append(tmp.teamId + ", ");
			sb.append(notifystate2str(tmp.state));
			sb.append(")");
		}
		else if (info instanceof PlayerReAddRequestInfo)
		{
			PlayerReAddRequestInfo tmp = (PlayerReAddRequestInfo)info;
			sb.append("PlayerReAddRequestInfo(");
			sb.append(pid2str(tmp.playerId));
			sb.append(", ");
			sb.append(tmp.privateId);
			sb.append(")");
		}
		else if (info instanceof PlayerRemoveRequestInfo)
		{
			sb.append("PlayerRemoveRequestInfo(");
			sb.append(")");
		}
		else if (info instanceof PlayerRemovedInfo)
		{
			PlayerRemovedInfo tmp = (PlayerRemovedInfo)info;
			sb.append("PlayerRemovedInfo(");
			sb.append(pid2str(tmp.removedPlayerId));
			sb.append(")");
		}
		else if (info instanceof PlayerRequestInfo)
		{
			PlayerRequestInfo tmp = (PlayerRequestInfo)info;
			sb.append("PlayerRequestInfo(");
			sb.append(pid2str(tmp.requestedPlayerId));
			sb.append(")");
		}
		else if (info instanceof SessionAddRequestInfo)
		{
			SessionAddRequestInfo tmp = (SessionAddRequestInfo)info;
			sb.append("SessionAddRequestInfo(");
			sb.append(tmp.sessionName);
			sb.append(")");
		}
		else if (info instanceof SessionAddedInfo)
		{
			SessionInfo tmp = (SessionAddedInfo)info;
			sb.append("SessionAddedInfo(");
			sb.append(tmp.sessionId);
			sb.append(", ");
			sb.append("'" + tmp.sessionName + "'");
			sb.append(", ");
			sb.append(tmp.activePlayerIndex);
			sb.append(", ");
			sb.append(tmp.directorId);
			sb.append(", ");
			sb.append("(");
			for (int idx = 0; idx < tmp.teamMates.length; idx++)
			{
				sb.append(pid2str(tmp.teamMates[idx]) + " ");
			}
			sb.append(")");
			sb.append(", ");
			sb.append(sessionstate2str(tmp.state));
			sb.append(")");
		}
		else if (info instanceof SessionChatInfo)
		{
			SessionChatInfo tmp = (SessionChatInfo)info;
			sb.append("SessionChatInfo(");
			sb.append(sid2str(tmp.senderId));
			sb.append(", ");
			sb.append(tmp.message);
			sb.append(")");
		}
		else if (info instanceof SessionChatRequestInfo)
		{
			SessionChatRequestInfo tmp = (SessionChatRequestInfo)info;
			sb.append("SessionChatRequestInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(", ");
			sb.append(tmp.message);
			sb.append(")");
		}
		else if (info instanceof SessionCloseRequestInfo)
		{
			SessionCloseRequestInfo tmp = (SessionCloseRequestInfo)info;
			sb.append("SessionCloseRequestInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SessionClosedInfo)
		{
			SessionClosedInfo tmp = (SessionClosedInfo)info;
			sb.append("SessionClosedInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SessionInfo)
		{
			SessionInfo tmp = (SessionInfo)info;
			sb.append("SessionInfo(");
			sb.append(tmp.sessionId);
			sb.append(", ");
			sb.append("'" + tmp.sessionName + "'");
			sb.append(", ");
			sb.append(tmp.activePlayerIndex);
			sb.append(", ");
			sb.append(pid2str(tmp.directorId));
			sb.append(", ");
			sb.append("(");
			for (int idx = 0; idx < tmp.teamMates.length; idx++)
			{
				sb.append(pid2str(tmp.teamMates[idx]) + " ");
			}
			sb.append(")");
			sb.append(", ");
			sb.append(sessionstate2str(tmp.state));
			sb.append(")");
		}
		else if (info instanceof SessionJoinInfo)
		{
			SessionJoinInfo tmp = (SessionJoinInfo)info;
			sb.append("SessionJoinInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(",");
			sb.append(pid2str(tmp.requesterId));
			sb.append(")");
		}
		else if (info instanceof SessionJoinRequestInfo)
		{
			SessionJoinRequestInfo tmp = (SessionJoinRequestInfo)info;
			sb.append("SessionJoinRequestInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SessionListInfo)
		{
			SessionListInfo tmp = (SessionListInfo)info;
			sb.append("SessionListInfo(");
			Iterator it = tmp.sessionList.iterator();
			boolean foundOne = false;
			while (it.hasNext())
			{
				foundOne = true;
				sb.append("\n\t" + info2str((SessionInfo)it.next()));
			}

			if (foundOne)
			{
				sb.append("\n");
			}
			sb.append(")");
		}
		else if (info instanceof SessionListRequestInfo)
		{
			sb.append("SessionListRequestInfo(");
			sb.append(")");
		}
		else if (info instanceof SessionRemoveRequestInfo)
		{
			SessionRemoveRequestInfo tmp = (SessionRemoveRequestInfo)info;
			sb.append("SessionRemoveRequestInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SessionRemovedInfo)
		{
			SessionRemovedInfo tmp = (SessionRemovedInfo)info;
			sb.append("SessionRemovedInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SessionRequestInfo)
		{
			SessionRequestInfo tmp = (SessionRequestInfo)info;
			sb.append("SessionRequestInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(")");
		}
		else if (info instanceof SuspicionAnsweredInfo)
		{
			SuspicionAnsweredInfo tmp = (SuspicionAnsweredInfo)info;
			sb.append("SuspicionAnsweredInfo(");
			sb.append(pid2str(tmp.answererId));
			sb.append(")");
		}
		else if (info instanceof SuspicionCardInfo)
		{
			CardInfo tmp = (SuspicionCardInfo)info;
			sb.append("SuspicionCardInfo(");
			sb.append(pid2str(tmp.ownerId));
			sb.append(", ");
			sb.append(cardtype2str(tmp.type));
			sb.append(", ");
			sb.append(carditem2str(tmp.type, tmp.item));
			sb.append(")");
		}
		else if (info instanceof SuspicionInfo)
		{
			SuspicionInfo tmp = (SuspicionInfo)info;
			sb.append("SuspicionInfo(");
			sb.append(pid2str(tmp.suspectorId));
			sb.append(", ");
			sb.append(pid2str(tmp.answererId));
			sb.append(", ");
			sb.append("who : " + info2str(tmp.who));
			sb.append(", ");
			sb.append("where : " + info2str(tmp.where));
			sb.append(", ");
			sb.append("how : " + info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof SuspicionRequestInfo)
		{
			SuspicionRequestInfo tmp = (SuspicionRequestInfo)info;

			sb.append("SuspicionRequestInfo(");
			sb.append(info2str(tmp.who));
			sb.append(", ");
			sb.append(info2str(tmp.where));
			sb.append(", ");
			sb.append(info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof WhoWhereHowInfo)
		{
			WhoWhereHowInfo tmp = (WhoWhereHowInfo)info;
			sb.append("WhoWhereHowInfo(");
			sb.append(info2str(tmp.who));
			sb.append(", ");
			sb.append(info2str(tmp.where));
			sb.append(", ");
			sb.append(info2str(tmp.how));
			sb.append(")");
		}
		else if (info instanceof WinnerInfo)
		{
			WinnerInfo tmp = (WinnerInfo)info;
			sb.append("WinnerInfo(");
			sb.append(sid2str(tmp.sessionId));
			sb.append(", ");
			sb.append(pid2str(tmp.playerId));
			sb.append(", ");
			sb.append(winnerlooser2str(tmp.state));
			sb.append(")");
		}

		return sb.toString();
	}


	/** liefert den Inhalt als String
	  * @param pdu zu interpretierendes PDU
	  * @return String des PDUs
	  */
	public static String pdu2str(int receiverId, CyvarexPDU pdu)
	{
		StringBuffer sb = new StringBuffer();
		// receiverId comes from the caller rather than from the PDU, so the same PDU is logged
		// once per recipient with different receivers.
		sb.append(pdu.getSenderId());
		sb.append(", ");
		sb.append(receiverId);
		sb.append(", ");
		sb.append(info2str(pdu.getCyvarexInfo()));
		return sb.toString();
	}


	/** liefert einen String zu einem Kartentyp
	  * @param type den Kartentyp
	  * @return String zu diesem Kartentyp
	  */
	public static String cardtype2str(int type)
	{
		// 0 is room, 1 is person and 2 is weapon. carditem2str uses the same codes to pick its
		// list.
		switch (type)
		{
		case 0:
			return "Raum";
		case 1:
			return "Person";
		case 2:
			return "Waffe";
		default:
			return "UNKNOWN (" + type + ")";
		}
	}


	/** liefert einen String zu einer KartenId
	  * @param type des Kartentyps
	  * @param item des Karteneintrages
	  * @return String zu dieser Karte
	  */
	public static String carditem2str(int type, int item)
	{
		String string;
		String[] persons = {"Baronin von Porz",
		                    "Fräulein Gloria",
		                    "Frau Weiss",
		                    "Oberst von Gatow",
		                    "Professor Bloom",
		                    "Reverend Grün"};
		String[] rooms = {"Arbeitszimmer",
		                  "Bibliothek",
		                  "Billardzimmer",
		                  "Halle",
		                  "Küche",
		                  "Musikzimmer",
		                  "Salon",
		                  "Speisezimmer",
		                  "Wintergarten"};
		String[] weapons = {"Dolch",
		                    "Heizungsrohr",
		                    "Leuchter",
		                    "Pistole",
		                    "Rohrzange",
		                    "Seil"};

		// Item numbers are positions in these arrays, so reordering or inserting entries changes
		// every later name. For example, type 0, item 3 gives "Halle", and type 2, item 6 gives
		// "UNKNOWN (6)".
		switch (type)
		{
		case 0:
			if (item >= 0 && item < rooms.length)
			{
				string = rooms[item];
			}
			else
			{
				string = "UNKNOWN (" + item + ")";
			}
			break;
		case 1:
			if (item >= 0 && item < persons.length)
			{
				string = persons[item];
			}
			else
			{
				string = "UNKNOWN (" + item + ")";
			}
			break;
		case 2:
			if (item >= 0 && item < weapons.length)
			{
				string = weapons[item];
			}
			else
			{
				string = "UNKNOWN (" + item + ")";
			}
			break;
		default:
			string = "UNKNOWN (" + item + ")";
			break;
		}
		return string;
	}



	/** liefert einen String zu einer Fehlernummer
	 * @param errNo Fehlernummer
	 * @return String zu dieser Fehlernummer
	 */ 
	public static String errorNo2str(int errNo)
	{
		String string;
		String[] errorNames = { "OK",
		                        "CONNECTION_REFUSED",
		                        "PLAYERNAME_EXISTS",
		                        "SESSIONNAME_EXISTS",
		                        "ALREADY_IN_SESSION",
		                        "INVALID_SENDER_ID",
		                        "INVALID_SESSION_ID",
		                        "NOT_DIRECTOR",
		                        "SESSION_ALREADY_CLOSED",
		                        "INVALID_PLAYER_ID",
		                        "NOT_ACTIVE_PLAYER",
		                        "INVALID_MOVE",
		                        "INVALID_CARD",
		                        "UNSPECIFIED"
		                      };

		// Fehlernummern sind negativ
		int index = errNo * -1;

		// Error numbers are negated before lookup: -2 becomes 2, "PLAYERNAME_EXISTS", and 0 is
		// "OK". A positive input turns negative and prints the negated value, e.g. 3 gives
		// "UNKNOWN (-3)". Integer.MIN_VALUE stays negative after negation and also ends in
		// UNKNOWN.
		if (index >= 0 && index < errorNames.length)
		{
			string = errorNames[index];
		}
		else
		{
			string = "UNKNOWN (" + index + ")";
		}
		return string;
	}


	/** liefert einen String zu einem SessionStatus
	 * @param state SessionStatus
	 * @return String zu diesem Status
	 */
	public static String sessionstate2str(int state)
	{
		String string;
		String[] states = { "OPEN",
		                    "CLOSED",
		                    "TERMINATED"
		                  };

		if (state >= 0 && state < states.length)
		{
			string = states[state];
		}
		else
		{
			string = "UNKNOWN (" + state + ")";
		}
		return string;
	}


	/** liefert einen String zu einem PlayerStatus
	 * @param state Playerstatus
	 * @return String zu diesem Status
	 */
	public static String playerstate2str(int state)
	{
		String string;
		String[] states = { "DIRECTOR",
		                    "TEAMMATE"
		                  };

		if (state >= 0 && state < states.length)
		{
			string = states[state];
		}
		else
		{
			string = "UNKNOWN (" + state + ")";
		}
		return string;
	}


	/** liefert einen String zu einem WinnerLooserStatus
	 * @param state WinnerLooserStatus
	 * @return String zu diesem Status
	 */
	public static String winnerlooser2str(int state)
	{
		String string;
		String[] states = { "WINNER",
		                    "LOOSER"
		                  };

		if (state >= 0 && state < states.length)
		{
			string = states[state];
		}
		else
		{
			string = "UNKNOWN (" + state + ")";
		}
		return string;
	}
	

	/** liefert einen String zu einem NotifyStatus
	 * @param state NotifyStatus
	 * @return String zu diesem Status
	 */
	public static String notifystate2str(int state)
	{
		String string;
		String[] states = { "ACCEPTED",
		                    "REJECTED",
		                    "EXPELLED",
		                    "INVITED"
		                  };

		if (state >= 0 && state < states.length)
		{
			string = states[state];
		}
		else
		{
			string = "UNKNOWN (" + state + ")";
		}
		return string;
	}





	/** liefert die Versionsinformation der Serverssoftware
	  * @return Versionsinformation der Software
	  */
	public static String getVersion()
	{
		return fullVersionString;
	}

	
	/** Startet den Server auf Port 10000 mit dem Passwort "nopasswd"
	  */
	public static void main(String[] argv)
	{
		// start() runs run() on a new thread and main returns at once. The server thread is not a
		// daemon, so the JVM keeps running.
		Server myServer = new Server(10000, "nopasswd");
		myServer.start();
	}
}
