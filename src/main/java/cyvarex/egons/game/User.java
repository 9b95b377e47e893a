package cyvarex.egons.game;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Server;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerInfo;

import java.security.SecureRandom;
import java.util.Random;
import java.util.TreeSet;

/**
 * Diese Klasse beschreibt einen am Server angemeldeten Benutzer.
 * 
 *
 */
public class User implements Comparable {
	
	/**
	 * This counter is shared by all users, so public ids run 0, 1, 2, ... for the life of the JVM.
	 * send uses them as the queue key.
	 */
	static int id=0;
	
	/**
	 * Every uid handed out is kept here and never removed in this class, so a uid is never reused
	 * while the server runs.
	 */
	static TreeSet usedUIds = new TreeSet();
	
	private int uid;
	private int publicId;
	private String name;
	private Player player;
	private Server server;
	private int state;
	
	/**
	 * Jeder User bekommt einen Namen zugeordnet
	 * und hat eine UserID, die in einer Liste gespeichert wird.
	 * 
	 * @param name String
	 * @param server Server
	 */
	public User(String name, Server server){
		// Both ids are set before server.addUser, so the server only ever sees a fully initialised
		// user.
		publicId = id++;
		this.name = name;
		this.server = server;
		setUId();
		server.addUser(this);
	}
	
	/**
	 * Gibt Namen des Users zurück
	 * 
	 * @return String
	 */
	public String getUserName() {
		return name;
	}
	
	public void setUserName(String name) {
		this.name = name;
	}
	
	/**
	 * Gibt Spielerobjekt des Users zurück
	 * 
	 * @return Player
	 */
	public Player getPlayer() {
		return player;
	}
	
	public void setPlayer(Player player){
		this.player = player;
	}
	
	/**
	 * Gibt UserID (zufällige Identifikationsnummern) zurück
	 * 
	 * @return int
	 */
	public int getUId() {
		return uid;
	}
	
	public int getPublicId() {
		return publicId;
	}
	
	private void setUId() {
		Random generator = new SecureRandom();
		// nextInt(90001)+10000 yields 10000 to 100000 inclusive; the loop redraws until it gets an
		// unused value.
		int number = generator.nextInt(90001)+10000;
		while (usedUIds.contains(new Integer(number))){
			number = generator.nextInt(90001)+10000;
		}
		uid=number;
		usedUIds.add(new Integer(uid));
	}
	
	public String toString() {
		return new StringBuffer().append("Name: ").append(name).append(",PublicId: ").append(publicId).append(",UserId: ").append(uid).toString();
	}
	
	public void send(CyvarexPDU cluedopdu) {
		server.getQueue().enqueueOut(getPublicId(),cluedopdu);
	}
	
	public void send(CyvarexInfo cluedoinfo) {
		send(new CyvarexPDU(0,0,cluedoinfo));
	}
	
	public void send(int priority, CyvarexInfo cluedoinfo) {
		send(new CyvarexPDU(0,priority,cluedoinfo));
	}
	
	public PlayerInfo getPlayerInfo() {
		PlayerInfo pinfo = new PlayerInfo();
		pinfo.playerId = getPublicId();
		pinfo.name = getUserName();
		// -1 is the state of a user without a player; a player may overwrite it.
		pinfo.state = -1;
		if (getPlayer()!=null) getPlayer().getPlayerInfo(pinfo);
		return pinfo;
	}

	/**
	 * Users are ordered by public id. Any non-User object makes this user compare as smaller.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof User)) return -1;
		return new Integer(getPublicId()).compareTo(new Integer(((User)o).getPublicId()));
	}
	
}
