/*
 * Keeps one game's lifecycle in state: OFFEN while players gather, GESCHLOSSEN once started,
 * BEENDET after endSession. Player management goes to a PreSession, cards and board to a
 * StartSession, and turn play to a RunningSession, created in that order. The turn handlers here
 * refuse with error -13 unless the state is GESCHLOSSEN and otherwise pass the call on. Messages
 * reach every player in the list by index, and sessions sort by their id.
 */
package cyvarex.egons.game;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Debug;
import cyvarex.egons.Server;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.SessionClosedInfo;
import cyvarex.info.SessionInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionRequestInfo;

import java.util.ArrayList;

public class Session implements Comparable {
    private int sid;
    /**
     * Shared by all sessions; each setSId call takes the next value, so ids start at 1 and rise by
     * one per session.
     */
    private static int sidZaehler = 1;
    
    public static final int OFFEN       = 0;
    public static final int GESCHLOSSEN = 1;
    public static final int BEENDET     = 2;
    private int state;
    private String sessionname;
    
    private PreSession presession;
    private StartSession startsession;
    private RunningSession runningsession;
    
    private Server server;
    
    public Session(Server server, User master, String name){
        // The id is set first so the log line below already carries it.
        setSId();
        Debug.addGameLog(this, "Session", getSId(), "Session erfolgreich angelegt");
        Player masterPlayer = new Player(master, this);
        presession = new PreSession(this, masterPlayer);
        sessionname = name;
        this.server = server;
        state = OFFEN;
    }
    
    
    
/******
 *  PreSession Methoden 
 *****/
    public void joinRequest(User user)    {this.presession.joinRequest(user);}
    public void acceptPlayer(User user, User suser) {this.presession.acceptPlayer(user, suser);}
    public void inviteUser(User user, User invited) {this.presession.inviteUser(user, invited);}
    /**
     * RunningSession finds players by their index in this list, so turn follows its order.
     */
    public ArrayList listPlayers()    {return(this.presession.listPlayers());}
    public void rejectPlayer(User user, User rejected) {this.presession.rejectPlayer(user, rejected);}
    public void expellPlayer(User user, User expelled)     {this.presession.expellPlayer(user, expelled);}
    public Player getPlayer(int index)  {return presession.getPlayer(index);}
    public int getNumPlayers() {return presession.getNumPlayers();}
    public Player getMasterPlayer()   {return(this.presession.getMasterPlayer());}
    
/******
 *  StartSession Methoden 
 *****/
    public void startStartSession(Player masterPlayer) {
        Debug.addGameLog(this, "startStartSession", getSId(), "StartSession wird eröffnet");
        // At least two players are required; with fewer, the master gets an error and the state
        // stays unchanged.
        if(getNumPlayers() < 2) {
            masterPlayer.send(new ErrorInfo(-13, "Zu wenige Spieler an dieser Session angemeldet"));
            Debug.addGameLog(this, "startStartSession", getSId(), "Nur ein Schwein spielt allein");
            return;
        }
        
        // A finished game can be started again: the old stages are dropped and the state returns
        // to OFFEN, so the check below builds fresh ones.
        if(state  == BEENDET) { //jetzt alles zuruecksetzen etc..
            startsession = null;
            runningsession = null;
            state = OFFEN;
        }        
        if(state == OFFEN) {
            // The state is GESCHLOSSEN before start() runs, since startRunningSession builds the
            // running session only in that state.
            state = GESCHLOSSEN;
            this.startsession  = new StartSession(this);
            server.sendMessageToAll(this, new SessionClosedInfo(getSId())); 
            startsession.start();
        } else {
            masterPlayer.send(new ErrorInfo(-13, "Session bereits geschlossen"));
            Debug.addGameLog(this, "startStartSession", getSId(), "ungültiger Status der session");
        }
    }

	public Karte getKarte(int type, int item) {
		// startsession stays null until startStartSession, so this and the three crime-card
		// getters below throw NullPointerException before a game has been started.
		return startsession.getKarte(type, item);
	}

	public Person getTaeter() {
		return startsession.getTaeter();
	}

	public Waffe getTatwaffe() {
		return startsession.getTatwaffe();
	}

	public Tatort getTatort() {
		return startsession.getTatort();
	}
	
	/******
	 *  laufende Session Methoden 
	 *****/
	public void startRunningSession() {
    	// diese Funktion eroeffnet die eigentliche Session
		Debug.addGameLog(this, "startRunningSession", getSId(), "Die RunningSession wird eröffnet");
		// runningsession exists only after this call. drawDice refuses an open session, and
		// expellPlayerFromRunningSession uses it without a state check here.
		if(state == GESCHLOSSEN) {
			runningsession = new RunningSession(this);
    	} else {
    	    Debug.addGameLog(this, "startRunningSession", getSId(), "ungültiger Status der session");
    	}
	}
    public void drawDice(Player player, DiceRequestInfo info) {
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
    		return;
    	}
    	runningsession.drawDice(player, info);
    }
    public int  getTurn(){
    	// -1 means no game is running; getSessionInfo asks for the turn only when closed.
    	if(getState() != GESCHLOSSEN)
    		return -1;
    	else
    		return runningsession.getTurn();
    }
    public void drawFinished(Player player, DrawFinishedInfo info) {
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen, keine Anklage möglich"));
    		return;
    	}
    	runningsession.drawFinished(player, info);
    }
    public void movePlayer(Player player, PlayerMoveRequestInfo info) {
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen, keine Anklage möglich"));
    		return;
    	}
    	runningsession.movePlayer(player, info);
    }

    public void suspicionRequest(Player player, SuspicionRequestInfo info) { 
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen, keine Anklage möglich"));
    		return;
    	}
    	runningsession.suspicionRequest(player, info); }
    public void suspicionCard(Player player, SuspicionCardInfo info) { 
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen, keine Anklage möglich"));
    		return;
    	}
    	runningsession.suspicionCard(player, info);
    }
    public void accusationRequest(Player player, AccusationRequestInfo accusationRequestInfo) { 
    	if(getState() != GESCHLOSSEN) {
    		player.send(new ErrorInfo(-13, "Session ist nicht geschlossen, keine Anklage möglich"));
    		return;
    	}
    	runningsession.accusationRequest(player, accusationRequestInfo); 
    }
    public void expellPlayerFromRunningSession(User user){
      this.runningsession.expellPlayerFromRunningSession(user);
    }
       
    public int getState()          {return(state);}
    public int getSId()          {return(this.sid);}    
    public String getSessionName() {return(this.sessionname);}
    public void setSId()  {this.sid = sidZaehler++;}
    public SpielFeld getSpielFeld() {return startsession.getSpielFeld();}
	
	/**
	 * The info is wrapped with 0 for both leading PDU arguments. The overload taking priority
	 * puts the priority in the second one.
	 */
	public void sendMessageToAll(CyvarexInfo info){
	    sendMessageToAll(new CyvarexPDU(
	        0, 
	        0, 
	        info));
	}
    public void sendMessageToAll(CyvarexPDU pdu){
    	// Each player in the list receives the same PDU, in list order.
    	for(int i=0; i < this.getNumPlayers(); i++) {
    		(this.getPlayer(i)).send(pdu);
    	}
    }
    public void sendMessageToAll(int priority, CyvarexInfo info){
        sendMessageToAll(new CyvarexPDU(
                0, 
                priority, 
                info));
    }
  
    public SessionInfo getSessionInfo(){
    	SessionInfo sessionInfo = new SessionInfo(this.getMasterPlayer().getUser().getPublicId(), this.getSessionName());
    	sessionInfo.sessionId = this.getSId();    	
     	for(int i=0; i < this.getNumPlayers(); i++){
    		Player player = this.getPlayer(i);
    		// teamMates is filled by player index, so its order matches turn and
    		// activePlayerIndex.
    		sessionInfo.teamMates[i] = player.getUser().getPublicId();
    	}
     	sessionInfo.state = this.getState();
    	if(this.getState() == Session.GESCHLOSSEN)
        	sessionInfo.activePlayerIndex = this.getTurn();
    	return(sessionInfo);
    }

    public int compareTo(Object o){
        // A non-Session always compares as smaller with -1; Sessions order by ascending id, so id
        // 2 sorts before id 5.
        if (!(o instanceof Session)) return (-1);
        Session s = (Session) o;
        return(new Integer(this.getSId()).compareTo(new Integer(s.getSId())));
    }

    /***
     * Setzt den Status der Session auf beendet.
     */
    public void endSession() {
        // Only the state changes; the stage objects stay until startStartSession drops them, and
        // every turn handler now refuses.
        state = BEENDET;
        
    }
    
    
    

}
