/*
 * Static logger for errors, level-filtered logs and per-session game logs, each stamped with the
 * date. Every message is printed to the console, passed to every registered DebugListener and
 * appended to a file. Errors go to System.err and error.log, logs to System.out and log.log, and
 * game logs to System.out and a file per session. All state is static, so a listener added once
 * receives messages from every caller.
 */
package cyvarex.egons;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Logging von Meldungen, Fehlern und Spielverläufen auf die Konsole,
 * an registrierte Listener und in Logdateien
 */
public class Debug {

	/**
	 * Each level is a distinct bit so levels can be combined into a mask; ALL is 63, every bit
	 * set.
	 */
	public static final int LOWLEVEL = 1;
	public static final int EXTERNAL = 2;
	public static final int INTERNAL = 4;
	public static final int SERVER = 8;
	public static final int USERMANAGMENT = 16;
	public static final int GAME = 32;
	public static final int ALL = LOWLEVEL + EXTERNAL +  INTERNAL + SERVER + USERMANAGMENT + GAME;
	public static final String [] logtypes = new String[]{"LOWLEVEL","EXTERNAL","INTERNAL","SERVER","USERMANAGEMENT", "GAME","ALL"};
		
	/**
	 * Mask checked only by addLog; for example, loglevel 40 (SERVER plus GAME) drops a level-4
	 * message because 4 & 40 is 0.
	 */
	public static int loglevel = ALL;

	private static ArrayList debugListener = new ArrayList();

	public static void addError(String className, String method, String description, Throwable t){
		// ()?
		if ( !method.endsWith(")")) {
			method=method+"()";
		}

		String errorstring = "FEHLER in "+className+"."+method +": "+ description + " - "+ t;
		errorstring = getDate()+" - "+errorstring;
		broadcastError(errorstring);
	}

	
	/**
	 * Fehler
	 */
	public static void addError(Object source, String method, String description, Throwable t){
		// Keeps the fully qualified runtime class name, whereas addLog shortens it.
		addError(source.getClass().getName(),method,description,t);
	}

	/**
	 * Cuts the class name after its last dot (a.b.Game becomes Game) and builds "date - LEVELNAME:
	 * Game.method(): text", which is emitted only if the level shares a bit with loglevel.
	 */
	public static void addLog(String className, String method, int level, String description){
    // functionname()?
		if ( !method.endsWith(")")) {
			method=method+"()";
		}



		
		//klasse(className) muss als kurzname eingetragen werden
		//entferne alle zeichen bis nach dem letzten punkt
		String shortName = className.substring(className.lastIndexOf(".")+1);
		//erzeugt methodenausgabe
		String location= shortName+"."+method;
		
		//erzeugt logstring
		Object [] translogs = new Object[]{
			getDate(),
			logtypes[getPos(level)],
			location,
			description
		};
		
		String logstring="";

		String pattern = "{0} - {1}: {2}: {3}";
		if ((level & loglevel) > 0){ //wenn für das log das level erreicht wurde
			logstring = MessageFormat.format(pattern, translogs);
			if (!logstring.equals("")){
				broadcastLog(logstring);
			}
		}
	}

	public static void addLog(Object source, String method, int level, String description){
		addLog(source.getClass().getName(), method, level, description);
	}

	public static void addLog(Object source, String method, String description){
		addLog(source, method, ALL, description);
	}

	public static void addLog(String className, String method, String description){
		addLog(className,method,ALL, description);
	}



  /**
   * Loggt
   * 
   * @param className
   * @param method
   * @param session
   * @param description
   */
	public static void addGameLog(String className, String method, int session, String description){
		// erzeugt logstring
		String logstring = "GAMELOG von Session "+session+", in: "+className+"." +method+"(): "+description;
		// Here "()" is always appended and the full class name is kept, so callers pass the bare
		// method name.
		logstring = getDate()+" - "+logstring;
		broadcastGameLog(logstring, session);
	}

	public static void addGameLog(Object source, String method, int session, String description){
		addGameLog(source.getClass().getName(), method, session , description);
	}



	private static int getPos(int level) {
		// Bit position by log base 2, truncated: 1 gives 0, 4 gives 2, 32 gives 5.
		return (int)(Math.log(level) / Math.log(2));
	}

	/**
	 * Adds an listener to the debugger which gets all logs
	 * 
	 * @param debugListener
	 */
	public static void addDebugListener(DebugListener debugListener){
		// Listeners are called in registration order; one added twice is called twice.
		Debug.debugListener.add(debugListener);
	}

	private static void sendLog(String message){
		Iterator iter = debugListener.iterator();
		DebugListener dl;
		while (iter.hasNext()){
			dl = (DebugListener) iter.next();
			dl.sendLog(message);
		}
	}

	private static void sendGameLog(String message, int session){
		Iterator iter = debugListener.iterator();
		DebugListener dl;
		while (iter.hasNext()){
			dl = (DebugListener) iter.next();
			dl.sendGameLog(message, session);
		}
	}

	/**
	 * schickt den Listenern eine fehlermeldung
	 * 
	 * @param message
	 */
	private static void sendError(String message){
		Iterator iter = debugListener.iterator();
		DebugListener dl;
		while (iter.hasNext()){
			dl = (DebugListener) iter.next();
			dl.sendError(message);
		}
	}

	
	/**
	 * Console first, then listeners, then file; a file failure is only reported on System.err.
	 */
	private static void broadcastError(String message){
		System.err.println(message);
		sendError(message);
		writeError(message);
	}

	private static void broadcastLog(String message){
		System.out.println(message);
		sendLog(message);
		writeLog(message);
	}

	private static void broadcastGameLog(String message, int session){
		System.out.println(message);
		sendGameLog(message, session);
		writeGameLog(message, session);
	}

	private static void writeLog(String logstring){
		try{
			// Opens the file in append mode under the class-path root for each message; any
			// failure, including a missing directory, loses that line.
			FileWriter fw=new FileWriter(ClassLoader.getSystemResource(".").getFile() + "log.log", true);
			PrintWriter out = new PrintWriter(fw);
			out.println(logstring);
			out.close();
		} catch (Exception ie){
			System.err.println("FEHLER in Debug.writeLog beim Dateizugriff - "+ ie);
		}
	}

	private static void writeError(String errorstring){
		try{
			FileWriter fw=new FileWriter(ClassLoader.getSystemResource(".").getFile() + "error.log", true);
			PrintWriter out = new PrintWriter(fw);
			out.println(errorstring);
			out.close();
		} catch (Exception ie){
			System.err.println("FEHLER in Debug.writeError beim Dateizugriff - "+ ie);
		}
	}

	private static void writeGameLog(String logstring, int session){
		try{
			// For example, session 7 appends to gamelog_7.log.
			FileWriter fw=new FileWriter(ClassLoader.getSystemResource(".").getFile() + "gamelog_"+session+".log", true);
			PrintWriter out = new PrintWriter(fw);
			out.println(logstring);
			out.close();
		} catch (Exception ie){
			System.err.println("FEHLER in Debug.writeGameLog beim Dateizugriff - "+ ie);
		}
	}


	/**
	 * get actual date and time for logging
	 */
	public static String getDate(){
		// The stamp follows the default locale's date and time style.
		return DateFormat.getDateTimeInstance().format(new Date());
	}
}
