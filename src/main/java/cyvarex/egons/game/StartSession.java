/*
 * Prepares a new game for one session: start() builds the 21 cards, draws one person, one place
 * and one weapon as the hidden solution, deals the rest to the players, builds the board, places
 * six figures and then hands control back to the session. The steps share the fields karten,
 * kartencopy and spielfeld, so they must run in the order start() calls them. getKarte and the
 * getters read that state afterwards.
 */
package cyvarex.egons.game;

import cyvarex.egons.Debug;

import java.util.ArrayList;
import java.util.Collections;

public class StartSession {
	private Session session;
	
	private Person taeter;
	private Waffe tatwaffe;
	private Tatort tatort;
	
	private ArrayList karten, kartencopy;
	
	private SpielFeld spielfeld;
	
	public StartSession(Session session){
		Debug.addGameLog(this, "StartSession", session.getSId(), "StartSession wird eröffnet");
		
		this.session = session;
	}
	
	public void start(){
		initCards();
		setSolution();
		giveCards();
		initSpielFeld();
		setFigures();
		startRunningSession();
	}
	
	private void initCards(){
		Debug.addGameLog(this, "initCards", session.getSId(), "Karten werden initialisiert");
		karten = new ArrayList();
		
		
		// Fixed index layout of karten: 0-5 persons, 6-14 places, 15-20 weapons. Both setSolution
		// and getKarte rely on it.
		for(int i=0; i<=5; i++) karten.add(new Person(i));
		for(int i=0; i<=8; i++) karten.add(new Tatort(i));
		for(int i=0; i<=5; i++) karten.add(new Waffe(i));
		
		kartencopy = new ArrayList(karten);
		
	}
		
	private void setSolution(){
		Debug.addGameLog(this, "setSolution", session.getSId(), "Die Lösung für das Spiel gesetzt");
		
		// kartencopy still matches karten here, so each range picks one card of its kind. The
		// three cards are then taken out of the copy so they are never dealt.
		taeter = (Person)kartencopy.get(getRandom(0, 5));
		tatort = (Tatort) kartencopy.get(getRandom(6, 14));
		tatwaffe = (Waffe)kartencopy.get(getRandom(15, 20));
		kartencopy.remove(taeter);
		kartencopy.remove(tatort);
		kartencopy.remove(tatwaffe);
		
	}
	
	private void giveCards(){
		/*
		 * teilt die Karten auf die Spieler auf.
		 */
		Debug.addGameLog(this, "giveCards", session.getSId(), "Die Karten werden ausgeteilt");
		Collections.shuffle(kartencopy);
		// Karten eines frueheren Spiels werden abgelegt
		for(int i=0; i<session.getNumPlayers(); i++) session.getPlayer(i).removeCards();
		int player=0;
		// Hands out the front card to the players in turn until the copy is empty. For example, 18
		// cards and 4 players give players 0 and 1 five cards and players 2 and 3 four.
		while(!kartencopy.isEmpty()){
			((Karte)kartencopy.get(0)).setOwner(session.getPlayer(player));
			session.getPlayer(player).addCard(
					(Karte)kartencopy.remove(0));
			player++; 
			player = player%(session.getNumPlayers());
		}
		for(int i=0; i<session.getNumPlayers(); i++){
			session.getPlayer(i).sendCardInfo();
		}
	}
	
	private void initSpielFeld(){
		Debug.addGameLog(this, "intiSpielFeld", session.getSId(), "Spielfeld wird aufgebaut");
		spielfeld = new SpielFeld(session);
	}
	
	private void setFigures(){
		int[] types = {1, 3, 2, 5, 0, 4};
		Debug.addGameLog(this, "intiSpielFeld", session.getSId(), "Spielfeld wird aufgebaut");
		ArrayList players = new ArrayList(session.listPlayers());
		Figure figure;
		for(int i=0; i<6; i++){
			figure =new Figure();
			figure.setType(types[i]);
			((Person)getKarte(1, types[i])).setFigure(figure);
			if(i<players.size()){
				((Player)players.get(i)).setFigure(figure);
				figure.setPlayer((Player)players.get(i));
				((Player)players.get(i)).setState(Player.NICHT_AM_ZUG);
				((Player)players.get(i)).setCurrentDice(-1);
			}
			placeFigure(figure);
		}
	}
	
	private void placeFigure(Figure figure){
		// The board supplies the start field for the figure type. Figure and field are then linked
		// both ways, and a missing field is only logged.
		Feld position = spielfeld.getPosition(figure.getType());
		if (figure != null){
    		figure.setPosition(position);
    	}else{
    		Debug.addLog(this, "placeFigure", 1, "FIGURE ist null!");
    	}
		 if (position != null){
   			position.setFigure(figure);
   		}else{
   			Debug.addLog(this, "placeFigure", 1, "FELD ist null!");
   		}	
	}
	
	private void startRunningSession(){
		session.startRunningSession();
	}
	
	public Karte getKarte(int category, int number){
		/*
		 * erwartet die Kategorie und Nummer der Karte.
		 * gibt die Karte zurück
		 */
		if(category==0){
			// Category 0 maps to places and 2 to weapons; any other category, such as 1 for
			// persons, uses the number unchanged. Example: getKarte(2, 3) reads index 18.
			number = number + 6;
		}
		if(category==2){
			number = number + 15;
		}
		return (Karte)karten.get(number);
	}
	
	public Person getTaeter(){
		return taeter;
	}
	
	public Waffe getTatwaffe(){
		return tatwaffe;
	}
	
	public Tatort getTatort(){
		return tatort;
	}
	
	public SpielFeld getSpielFeld(){
		return spielfeld;
	}
	
	private int getRandom(int range1, int range2){
		// The range is inclusive because the factor is its width: getRandom(6, 14) multiplies by 9
		// and yields 6 to 14.
		return ((int)(Math.random()*(range2-range1+1)))+range1;
	}
}
