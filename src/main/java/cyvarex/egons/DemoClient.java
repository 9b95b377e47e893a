/*
 * A Swing client for sending request PDUs to the cyvarex server by hand, each built on one of
 * several tabbed InfoPanels. main takes the connection data from the arguments or from a dialog,
 * opens the socket and links a Connection and a PDUQueue to each other. It then builds the frame,
 * whose constructor starts a Runner thread. The Runner polls the shared static queue and keeps the
 * static player and session tables current, and the id combo boxes on the panels read those
 * tables. Every outgoing PDU goes through the same queue, whether it comes from a button, from F6,
 * F7 or F8, from login or from auto-accept.
 */
package cyvarex.egons;

import cyvarex.CyvarexPDU;
import cyvarex.egons.net.Connection;
import cyvarex.egons.net.PDUQueue;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerAddConfirmInfo;
import cyvarex.info.PlayerAddRequestInfo;
import cyvarex.info.PlayerInfo;
import cyvarex.info.PlayerListInfo;
import cyvarex.info.PlayerListRequestInfo;
import cyvarex.info.PlayerNotifyInfo;
import cyvarex.info.SessionInfo;
import cyvarex.info.SessionJoinInfo;
import cyvarex.info.SessionListInfo;
import cyvarex.info.SessionListRequestInfo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.text.JTextComponent;

/**
 * This Class represents a very basic client user interface to manually send
 * PDUs to the cyvarex server.
 */
public class DemoClient extends JFrame implements DebugListener {
	// class variables
	private static PDUQueue queue = null;

	private static Connection con = null;

	private static String username = null;

	private static String password = null;

	private static String servername = null;

	private static int serverport = 0;

	private static Socket sock;

	// memory variables
	private static JTextArea log;

	private static JTextArea log_incoming;

	/** local System EOL caching */
	private static String eol = System.getProperty("line.separator");

	/**
	 * Set by the Runner from the server's PlayerAddConfirmInfo and shown in the window title.
	 */
	public static int privateId;

	/**
	 * Public id from the same confirmation. It is the sender id of every outgoing PDU except the
	 * login request, and the key that finds this player in playerId2user.
	 */
	public static int playerId;

	public static int sessId;

	/**
	 * Maps an Integer session id to its SessionInfo and is rebuilt from each SessionListInfo. The
	 * constructor hands this same map object to Server.
	 */
	public static HashMap sessId2sess = new HashMap();

	public static ArrayList sessions = new ArrayList();

	/**
	 * Holds the PlayerInfo entries in the order of the last PlayerListInfo. PublicIdControl turns
	 * a combo index back into a player through this order.
	 */
	public static ArrayList users = new ArrayList();

	public static HashMap playerId2user = new HashMap();

	/**
	 * This player's own session and player entries, looked up by the Runner after each list
	 * update. Auto-accept reads the team slots from si.
	 */
	public static SessionInfo si = null;

	public static PlayerInfo pi = null;

	// Ui members
	private JTabbedPane tp;

	/**
	 * Every key event the dispatcher forwards flips this flag; see processKeyEvent.
	 */
	static boolean processed = false;

	public JCheckBox chkAutoAccept = new JCheckBox("Automatisch annehmen");

	/**
	 * Receives this frame twice: one reference is used to retitle the window, the other to read
	 * chkAutoAccept.
	 */
	private Runner runner = new Runner(this, this);

	/**
	 * Create the GUI.
	 */
	public DemoClient() {
		super();
		// start runner
		runner.start();
		// make this a well-behaveing debug consumer
		Debug.addDebugListener(this);
		// the keys reach processKeyEvent whichever component has the focus
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
			// Returning false lets the event go on to its normal target, so typing into the
			// panels' text fields still works.
			public boolean dispatchKeyEvent(final KeyEvent e) {
				processKeyEvent(e);
				return false;
			}
		});
		// add exit event handler
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// add textarea
		log = new JTextArea(10, 40);
		log_incoming = new JTextArea(10, 40);
		log.setEditable(false);
		// global window data
		this.setTitle("EGONS DemoClient for CyvarexServer " + DemoClient.username
				+ " / " + playerId + " / " + privateId);
		// Two columns: the tab pane, added first, fills the left and the log with its buttons
		// fills the right.
		this.getContentPane().setLayout(new GridLayout(1, 2));
		final JButton sendButton = new JButton("send PDU (F8)");
		final JButton exitButton = new JButton("exit (F10)");
		final JButton playerListButton = new JButton("PlayerList (F6)");
		final JButton sessionListButton = new JButton("SessionList (F7)");
		final JPanel buttonPanel = new JPanel(new GridLayout(3, 2));
		buttonPanel.add(chkAutoAccept);
		// Empty filler, so the checkbox has a row of the 3x2 grid to itself.
		buttonPanel.add(new JPanel());
		buttonPanel.add(playerListButton);
		buttonPanel.add(sessionListButton);
		buttonPanel.add(sendButton);
		buttonPanel.add(exitButton);
		final JPanel logPanel = new JPanel(new GridLayout(1, 1));
		final JComponent logScroll = new JScrollPane(log);
		logScroll.setBorder(BorderFactory.createTitledBorder("Outgoing"));
		logPanel.add(logScroll);
		final JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(logPanel, BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		this.tp = new JTabbedPane();
		this.getContentPane().add(tp);
		this.getContentPane().add(contentPanel);
		// Each entry must name a class in cyvarex.egons that extends InfoPanel. If a class fails to
		// load, the stack trace is printed and that tab is left out.
		final String panelNames[] = { "AccusationRequestInfoIP", "ChatRequestInfoIP",
				"DiceRequestInfoIP", "DrawFinishedInfoIP",
				"PlayerAddRequestInfoIP", "PlayerMoveRequestInfoIP",
				"PlayerNotifyInfoIP", "PlayerReAddRequestInfoIP",
				"PlayerRemoveRequestInfoIP", "PlayerRequestInfoIP",
				"SessionAddRequestInfoIP", "SessionChatRequestInfoIP",
				"SessionCloseRequestInfoIP", "SessionJoinRequestInfoIP",
				"SessionRemoveRequestInfoIP", "SessionRequestInfoIP",
				"SuspicionRequestInfoIP", "SuspicionCardInfoIP" };
		for (int i = 0; i < panelNames.length; i++) {
			try {
				// The tab title is the class name without the trailing IP and then without Info,
				// e.g. DiceRequestInfoIP becomes DiceRequestInfo and then DiceRequest.
				String str = panelNames[i].substring(0, panelNames[i].length() - 2);
				tp
						.addTab(str.substring(0, str.length()
								- ("Info").length()),
								((InfoPanel) Class.forName("cyvarex.egons."
										+ panelNames[i]).newInstance()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.pack();
		this.validate();
		// add listeners to gui objects
		sessionListButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				sessionlist();
			}
		});
		playerListButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				playerlist();
			}
		});
		exitButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Marks the Runner finished before the program exits, the same as F10 does.
				runner.done = true;
				System.exit(0);
			}
		});
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				send();
			}
		});
		// Assigns the same map objects, not copies, so entries the Runner puts into them can also
		// be seen through Server.
		Server.sessionid2str = sessId2sess;
		Server.publicid2str = playerId2user;
	}

	/**
	 * Builds the info from whichever tab is selected. A PanelDataNotValidException from input that
	 * won't parse, or any other failure, is logged through Debug and nothing is sent.
	 */
	private void send() {
		try {
			final InfoPanel i = (InfoPanel) tp.getSelectedComponent();
			final CyvarexInfo ci = i.getInfo();
			queue.enqueueOut(0, new CyvarexPDU(playerId, 0, ci));
		} catch (final Exception e1) {
			Debug.addError(this, "actionPerformed", "InfoPacket Error", e1);
		}
	}

	/**
	 * A PlayerListInfo that arrives later is handled in the Runner, which rebuilds users and
	 * refreshes every PublicIdControl.
	 */
	private void playerlist() {
		try {
			queue.enqueueOut(0, new CyvarexPDU(playerId, 0,
					new PlayerListRequestInfo()));
		} catch (final Exception e1) {
			Debug.addError(this, "actionPerformed", "InfoPacket Error", e1);
		}
	}

	private void sessionlist() {
		try {
			queue.enqueueOut(0, new CyvarexPDU(playerId, 0,
					new SessionListRequestInfo()));
		} catch (final Exception e1) {
			Debug.addError(this, "actionPerformed", "InfoPacket Error", e1);
		}
	}

	protected void processKeyEvent(final KeyEvent e) {
		// Only every second call gets past this toggle. An F8 press flips processed to true and
		// returns; the release that follows flips it back to false and sends. All keys share the
		// one flag.
		processed = !processed;
		if (processed) {
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_F8) {
			send();
		} else if (e.getKeyCode() == KeyEvent.VK_F7) {
			sessionlist();
		} else if (e.getKeyCode() == KeyEvent.VK_F6) {
			playerlist();
		} else if (e.getKeyCode() == KeyEvent.VK_F10) {
			runner.done = true;
			System.exit(0);
		}
	}

	/**
	 * @see cyvarex.egons.DebugListener#stateChanged(javax.swing.event.ChangeEvent)
	 */
	public void stateChanged(final ChangeEvent eEvent) {
	}

	/**
	 * Send plain log messages - they will be displayed in the log window.
	 */
	public void sendLog(final String m) {
		// Moving the caret to the end keeps the newest line scrolled into view.
		log.append("LOG: " + m + DemoClient.eol);
		log.setCaretPosition(log.getText().length());
	}

	/**
	 * Send error messages - they will be displayed in the log window.
	 */
	public void sendError(final String m) {
		log.append("ERR: " + m + DemoClient.eol);
		log.setCaretPosition(log.getText().length());
	}

	/**
	 * Send physical game events - they will be displayed in the log window.
	 */
	public void sendGameLog(final String m, final int playerId) {
		log.append("GAM: " + m + DemoClient.eol);
		log.setCaretPosition(log.getText().length());
	}

	/**
	 * Sends with sender id 0, because playerId is only filled in once a PlayerAddConfirmInfo comes
	 * back.
	 */
	public void login() {
		queue.enqueueOut(0, new CyvarexPDU(0, 0, new PlayerAddRequestInfo(
				username, password)));
	}

	public static void main(String[] args) {
		// With fewer than four arguments the dialog supplies them. The dialog either returns four
		// values or exits.
		if (args.length < 4) {
			args = DemoClient.createConnectionDialog();
		}
		// A fifth argument is optional; the value nologin skips the automatic login.
		if (args.length != 4 && args.length != 5) {
			System.out.println("falsche Anzahl von Argumenten!");
			System.exit(1);
		}
		DemoClient.username = args[0];
		// The name x stands for a random name. Each digit is random*10 rounded, so it runs from 0
		// to 10; for example, 3 and 10 give user310.
		if (DemoClient.username.equals("x")) {
			final int i = (int) Math.round(Math.random() * 10);
			final int j = (int) Math.round(Math.random() * 10);
			DemoClient.username = "user" + i + j;
		}
		DemoClient.password = args[1];
		DemoClient.servername = args[2];
		try {
			DemoClient.serverport = Integer.parseInt(args[3]);
		} catch (final NumberFormatException nfe) {
			System.out.println("Bitte Zahl als 4. Argument verwenden!");
			System.exit(1);
		}
		// A failed connect only prints a message; sock stays null and the frame is still built.
		try {
			DemoClient.sock = new Socket(DemoClient.servername,
					DemoClient.serverport);
		} catch (final IOException ioe) {
			System.out.println("Verbindung nicht erfolgreich!");
		}
		try {
			// Connection and PDUQueue each need the other. The connection is built first, the
			// queue is made from it and then set back on it, and only after that are both threads
			// started.
			DemoClient.con = new Connection(DemoClient.sock, null,
					DemoClient.queue, new ThreadGroup("test"), true);
			DemoClient.queue = new PDUQueue(DemoClient.con, true);
			DemoClient.con.setQueue(DemoClient.queue);
			DemoClient.queue.start();
			DemoClient.con.start();
		} catch (final NullPointerException npe) {
		}
		// The Runner started by the constructor reads DemoClient.queue at once, so the queue has
		// to be assigned before this point.
		final DemoClient dc = new DemoClient();
		dc.setVisible(true);
		if (args.length == 5) {
			if (args[4].equals("nologin")) {
			} else {
				dc.login();
			}
		} else {
			dc.login();
		}
	}

	/**
	 * Shows a modal form filled in with x, localhost and 10000. Verbinden is option 0, which
	 * equals OK_OPTION, so only it returns the four values in argument order. Abbrechen or closing
	 * the dialog ends the program.
	 */
	public static String[] createConnectionDialog() {
		final JLabel ul = new JLabel("Benutzername: ", SwingConstants.RIGHT);
		final JTextComponent um = new JTextField("x");
		final JLabel pl = new JLabel("Passwort: ", SwingConstants.RIGHT);
		final JPasswordField pm = new JPasswordField("");
		final JLabel sl = new JLabel("Servername ", SwingConstants.RIGHT);
		final JTextComponent sm = new JTextField("localhost");
		final JLabel wl = new JLabel("port: ", SwingConstants.RIGHT);
		final JTextComponent wm = new JTextField("10000");
		final JPanel p = new JPanel(false);
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		final JPanel s = new JPanel(false);
		s.setLayout(new GridLayout(0, 1));
		s.add(ul);
		s.add(pl);
		s.add(sl);
		s.add(wl);
		final JPanel v = new JPanel(false);
		v.setLayout(new GridLayout(0, 1));
		v.add(um);
		v.add(pm);
		pm.requestFocus();
		pm.selectAll();
		v.add(sm);
		v.add(wm);
		p.add(s);
		p.add(v);
		pm.requestFocus();
		pm.selectAll();
		final int result = JOptionPane.showOptionDialog(null, // the parentof the dialog
				p, // the component to display
				"Verbindungsdaten", // The title of the dialog box
				JOptionPane.DEFAULT_OPTION, // option type
				JOptionPane.INFORMATION_MESSAGE, // message type
				null, // optional Icon to display
				new String[] { "Verbinden", "Abbrechen" }, "Verbinden");
		if (result == JOptionPane.OK_OPTION) {
			final String ua = um.getText();
			final String pw = pm.getText();
			final String ts = sm.getText();
			final String ws = wm.getText();
			return new String[] { ua, pw, ts, ws };
		} else {
			System.exit(1);
		}
		return null;
	}

	/**
	 * A daemon thread at lowest priority, so it never keeps the JVM alive. It turns incoming infos
	 * into updates of the static player and session tables.
	 */
	private static class Runner extends Thread {
		public boolean done;

		private DemoClient dc;

		private final DemoClient owner;

		public Runner(final DemoClient dc, final DemoClient dc2) {
			super();
			this.owner = dc;
			this.done = false;
			this.setDaemon(true);
			this.setPriority(Thread.MIN_PRIORITY);
			this.dc = dc2;
		}

		/**
		 * Runs the thread.
		 */
		public void run() {
			while (!done) {
				final CyvarexPDU p = DemoClient.queue.extractFirst();
				// On null, the Runner waits 10 ms before polling again, so the loop does not spin.
				if (p == null) {
					try {
						sleep(10);
					} catch (final Exception e) {
					}
					continue;
				}
				final CyvarexInfo i = p.getCyvarexInfo();
				if (i instanceof PlayerAddConfirmInfo) {
					final PlayerAddConfirmInfo pac = (PlayerAddConfirmInfo) i;
					DemoClient.playerId = pac.playerId;
					DemoClient.privateId = pac.privateId;
					owner.setTitle("EGONS DemoClient for CyvarexServer "
							+ DemoClient.username + " / " + DemoClient.playerId
							+ " / " + DemoClient.privateId);
				} else if (i instanceof PlayerListInfo) {
					// The list and the index are replaced as a whole, so players missing from the
					// new list disappear. The combos are reloaded only after users has been
					// rebuilt, because reloadAll reads it.
					DemoClient.users.clear();
					DemoClient.users
							.addAll(((PlayerListInfo) i).playerList);
					DemoClient.playerId2user.clear();
					Iterator it = DemoClient.users.iterator();
					while (it.hasNext()) {
						PlayerInfo pi = (PlayerInfo)it.next();
						DemoClient.playerId2user.put(new Integer(pi.playerId), pi);
					}
					PublicIdControl.reloadAll();
					// pi becomes null if this player is not in the list, and in that case si is
					// left as it was.
					DemoClient.pi = (PlayerInfo)DemoClient.playerId2user.get(new Integer(DemoClient.playerId));
					if (DemoClient.pi != null) {
						DemoClient.si = (SessionInfo)DemoClient.sessId2sess.get(new Integer(DemoClient.pi.sessionId));
					}
				} else if (i instanceof SessionListInfo) {
					DemoClient.sessions.clear();
					DemoClient.sessions.addAll(((SessionListInfo) i).sessionList);
					DemoClient.sessId2sess.clear();
					Iterator it = DemoClient.sessions.iterator();
					while (it.hasNext()) {
						SessionInfo sessionInfo = (SessionInfo)it.next();
						DemoClient.sessId2sess.put(new Integer(sessionInfo.sessionId), sessionInfo);
					}
					SessionIdControl.reloadAll();
					// Unlike the player branch, pi and si are only replaced when the lookup finds
					// an entry, so a miss keeps the previous values.
					Object o = DemoClient.playerId2user.get(new Integer(DemoClient.playerId));
					if (o != null) {
						DemoClient.pi = (PlayerInfo)o;
					}
					o = DemoClient.sessId2sess.get(new Integer(DemoClient.sessId));
					if (o != null) {
						DemoClient.si = (SessionInfo)o;
					}
				} else if (i instanceof SessionJoinInfo) {
					final SessionJoinInfo sji = (SessionJoinInfo)i;
					if (dc.chkAutoAccept.isSelected()) {
						// Auto-accept needs si for the team slots; without it the join request is
						// passed over without a reply.
						if (DemoClient.si == null) {
							continue;
						}
						// first free team slot, or the slot count if none is free
						int index = DemoClient.si.teamMates.length;
						for (int index2=0;index2< DemoClient.si.teamMates.length;index2++) {
							if (DemoClient.si.teamMates[index2]==-1) {
								index = index2;
								break;
							}
						}
						// State 0 is the code PlayerStateControl gives to accepted. The requester
						// is placed at the slot just found: teamMates {5, -1, -1} gives slot 1,
						// and {5, 7} gives 2.
						DemoClient.queue.enqueueOut(0, new CyvarexPDU(DemoClient.playerId,
								0, new PlayerNotifyInfo(sji.requesterId, sji.sessionId, index, 0)));
					}
				}
			}
		}
	}
}
