/*
 * Server control window: it loads texts, images and EGONS.properties, then builds six panels
 * either as internal frames or as tabs, chosen by the useIFrames property, plus a status bar,
 * shown after a splash screen. startServer creates the server from the options panel and registers
 * this window as its listener. The server then drives the update methods, which refresh the stats
 * panel and the status bar. The static helpers load their resources lazily and log failures
 * instead of throwing.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Debug;
import cyvarex.egons.Server;
import cyvarex.egons.ServerListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JWindow;

public class GUI extends JFrame implements ServerListener {
	
	private Server server;
	
	private static ResourceBundle bdl;
	private static Properties prp;
	
	public static final String eol = System.getProperty("line.separator");
	
	private PanelOptions panOpt;
	private PanelLog panLog;
	private PanelStats panStats;

	private StatusBar sb;

	/**
	 * GUI: Konstruktor
	 *
	 */
	public GUI() {
		super();
		initRes();
		setTitle(getString("App.Title"));
		// Closing only asks the user: the window listener added below routes it to exitGUI, which
		// may keep the application running.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setIconImage(getImg("icon.gif").getImage()); 
		JWindow wSplash = new JWindow(this);
		wSplash.getContentPane().add(new JLabel(getImg("egons_logo.gif")));
		JComponent comp;
		// Boolean.valueOf is true only for "true" in any case, so an absent property or any other
		// value selects the tabbed layout.
		if (java.lang.Boolean.valueOf(GUI.getProp("useIFrames")).booleanValue()) {
			JDesktopPane dpIFrames = new JDesktopPane();
			// The main panel passes false and stays open; the other five use the overload that
			// starts them iconified.
			dpIFrames.add(getIFrame("Tab.Main","i_main.gif", new PanelMain(this), false));
			// panOpt, panStats and panLog are assigned inside these calls in both branches;
			// startServer and the listener methods depend on them.
			dpIFrames.add(getIFrame("Tab.Options","i_options.gif", panOpt = new PanelOptions()));
			dpIFrames.add(getIFrame("Tab.Stats","i_stats.gif", panStats = new PanelStats(this)));
			dpIFrames.add(getIFrame("Tab.Logs","i_logs.gif", panLog = new PanelLog()));
			dpIFrames.add(getIFrame("Tab.Info","i_info.gif", new PanelInfo()));
			dpIFrames.add(getIFrame("Tab.Help","i_help.gif", new PanelHelp()));
			comp = dpIFrames;
		} else {
			JTabbedPane tpTabb = new JTabbedPane();
			tpTabb.addTab(getString("Tab.Main"), getImg("i_main.gif"), new PanelMain(this));
			tpTabb.addTab(getString("Tab.Options"), getImg("i_options.gif"), panOpt = new PanelOptions());
			tpTabb.addTab(getString("Tab.Stats"), getImg("i_stats.gif"), panStats = new PanelStats(this));
			tpTabb.addTab(getString("Tab.Logs"), getImg("i_logs.gif"), panLog = new PanelLog());
			tpTabb.addTab(getString("Tab.Info"), getImg("i_info.gif"), new PanelInfo());
			tpTabb.addTab(getString("Tab.Help"), getImg("i_help.gif"), new PanelHelp());
			comp = tpTabb;
		}
		Debug.addDebugListener(panLog);
		sb = new StatusBar();
		sb.setIcon(getImg("red.gif"));
		sb.setText(getString("Status.Init"));
		// The progress bar counts logged-in users up to the server maximum; updateUsers keeps its
		// value and tool tip current.
		sb.getProgressBar().setMaximum(Server.MAX_USERS);
		sb.getProgressBar().setValue(0);
		sb.getProgressBar().setToolTipText(getString("Status.ProgBar")+" - 0 of max. "+Server.MAX_USERS+" users");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(comp, BorderLayout.CENTER);
		getContentPane().add(sb, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() { public void windowClosing(WindowEvent e) { exitGUI(); } } );				
		setSize(new Dimension(420,400));
		wSplash.pack();
		Dimension dScreen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dSmallFrame = wSplash.getPreferredSize();
		// Centers the splash: on a 1024x768 screen a 300x200 splash goes to (362, 284). The main
		// frame uses its fixed half size of 210 by 200.
		wSplash.setLocation(dScreen.width/2-dSmallFrame.width/2,dScreen.height/2-dSmallFrame.height/2);		
		setLocation(dScreen.width/2-210,dScreen.height/2-200);
		wSplash.setVisible(true);
		// The splash stays for two seconds on the calling thread; an interruption is ignored.
		try { Thread.sleep(2000); } catch(Exception e) {}
		setVisible(true);
		wSplash.dispose();
	}
	
	/**
	 * When iconified is true, the frame starts iconified. A vetoed setIcon only prints a message,
	 * and the frame is still shown.
	 */
	private JInternalFrame getIFrame(String string, String img, JComponent comp, boolean iconified) {
		// Title from the bundle; not resizable, closable or maximizable, only iconifiable.
		JInternalFrame iFrame = new JInternalFrame(getString(string), false, false, false, true);
		iFrame.setFrameIcon(getImg(img));
		iFrame.getContentPane().add(comp);
		iFrame.pack();
		try {
			// setIcon can throw a veto exception.
			iFrame.setIcon(iconified);
		} catch(Exception e) {
			System.out.println("veto");
		}
		iFrame.setVisible(true);
		return iFrame;
	}
	
	private JInternalFrame getIFrame(String string, String img, JComponent comp) {
		return getIFrame(string, img, comp, true);
	}	
	
	/********************************/
	/**   RESOURCE FUNCTIONALITY   **/
	/********************************/

	public static String getProp(String key) {
		// Because initRes creates prp before reading the file, prp is not null after it runs. An
		// absent key therefore returns null, and the "(null)" text remains only if the lookup
		// throws.
		if (prp==null) initRes();
		String prop = "(null)";
		try {
			prop = prp.getProperty(key);
		} catch (Exception e) {
			Debug.addError("GUI", "getProp", "Property for <"+key+"> not found", e);
		}
		return prop;
	}
	
	/**
	 * Saves the whole property set into EGONS.properties, next to where initRes reads it. Any
	 * failure in setting or writing is logged, not thrown.
	 */
	public static void setProp(String key, String prop) {
		try {
			prp.setProperty(key, prop);
			FileOutputStream fos = new FileOutputStream(ClassLoader.getSystemResource(".").getFile()+"EGONS.properties");
			prp.store(fos,"EGONS Server for Cyvarex properties file");
			fos.close();
		} catch (Exception e) {
			Debug.addError("GUI", "setProp", "Unable to write Properties", e);
		}
	}

	protected static String getString(String key) {
		if (bdl==null) initRes();
		String text = "(null)";
		try {
			// A missing key throws and is caught, so callers always get a string, "(null)" when
			// lookup fails.
			text = bdl.getString(key);
		} catch(Exception e) {
			Debug.addError("GUI", "getString", "ResourceString for <"+key+"> not found", e);
		}
		return text;
	}

	protected static ImageIcon getImg(String key) {
		ImageIcon img = null;
		try {
			URL imgURL;
			// Images are looked up under cyvarex/egons/res/img/ through the system class loader.
			// On any exception the error is logged and null is returned.
			imgURL = ClassLoader.getSystemResource("cyvarex/egons/res/img/"+key);
			img = new ImageIcon(imgURL);
		} catch(Exception e) {
			Debug.addError("GUI", "getImg", "Image <"+key+"> not found", e);
		}
		return img;
	}
	
	private static void initRes() {
		// Each resource is loaded only while still null, so repeated calls from the lazy getters
		// cost nothing once loading has succeeded.
		if (bdl==null) {	
			try {
				bdl = ResourceBundle.getBundle("cyvarex/egons/res/GUI");
			} catch (Exception e) {
				Debug.addError("GUI", "initRes", "ResourceBundle not found", e);
			}
		}
		if (prp==null) {
			try {
				prp = new Properties();
				// The file path is the directory of the class path root "." plus the file name.
				FileInputStream fis = new FileInputStream(ClassLoader.getSystemResource(".").getFile()+"EGONS.properties");
				prp.load(fis);
				fis.close();
			} catch (Exception e) {
				Debug.addError("GUI", "initRes", "PropertyBundle not found", e);						
			}
		}
	}
	
	/**********************/
	/**   EXIT HANDLER   **/
	/**********************/
	
	/**
	 * GUI: Fragt den Benutzer ob er sich sicher ist, den Server zu beenden und falls Ja beendet
	 * man sich selbst sowie den Server
	 *
	 */
	protected void exitGUI() {
		int n = JOptionPane.showConfirmDialog(this,getString("Exit.Question"), getString("Exit.Title"), JOptionPane.YES_NO_OPTION);
		// Only YES stops the server and ends the JVM; NO or closing the dialog leaves everything
		// running.
		if (n==JOptionPane.YES_OPTION) {
			stopServer();
			System.exit(0);
		}
	}

	/******************************/
	/**  SERVER CONTROL METHODS  **/
	/******************************/

	protected Server getServer() {
		return server;
	}

	/**
	 * GUI: Startet den Server mit dem Port welcher im Options-Panel angegeben wurde
	 *
	 */
	protected void startServer() {
		// Ports from 1 to 19999 are accepted. Anything else, including text that is not a number,
		// falls back to 10000 with a log entry. Example: "25000" throws inside the try and yields
		// 10000.
		int port = 10000;
		try {
			int input = Integer.parseInt(panOpt.getPort());
			if (input<20000 && input>0) {
				port = input;
			} else {
				throw new NumberFormatException();
			}
		} catch (Exception e) {
			Debug.addLog(this, "startServer", "Port ungültig - benutze "+port);
		}
		server = new Server(port, panOpt.getPass());
		// The listener must be in place before the server thread reports its state.
		server.addServerListener(this);
		server.start();
	}
	
	/** 
	 * GUI: Beendet den Server
	 */
	protected void stopServer() {
		// server stays null until startServer runs, so exiting before that just skips the stop.
		if (server!=null) {
			server.stopServer();
		}
	}
	
	/**********************/
	/**  LISTENER PART   **/
	/**********************/
	
	public void updateUsers() {
		panStats.replantUsers();
		int users = server.getNumUsers();
		sb.getProgressBar().setToolTipText(getString("Status.ProgBar")+" - "+users+" of max. "+Server.MAX_USERS+" users");
		sb.getProgressBar().setValue(users);
	}
	
	public void updateSessions() {
		panStats.replantSessions();
	}
	
	public void updateState() {
		// Server states 0, 1 and 2 map to red, yellow and green with matching texts; any other
		// value leaves the status bar unchanged.
		switch (server.getServerState()) {
			case 0:
				sb.setIcon(getImg("red.gif"));
				sb.setText(getString("Status.Stopped"));
				break;
			case 1:
				sb.setIcon(getImg("yellow.gif"));
				sb.setText(getString("Status.Shutdown"));
				break;
			case 2:
				sb.setIcon(getImg("green.gif"));
				sb.setText(getString("Status.Online"));
				break;
		}
	}
	
	public void updateChat(int senderId, String message) {
		panStats.incomingMsg(senderId, message);
		// The status text only signals that a message arrived; the text itself goes to the stats
		// panel.
		sb.setText(getString("Status.NewMessage"));
	}
	
	public StatusBar getStatusBar() {
		return sb;
	}
	
	public PanelLog getLogPanel() {
		return panLog;
	}	

}
