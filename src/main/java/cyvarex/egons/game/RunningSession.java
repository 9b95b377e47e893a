/*
 * Runs the turn cycle of a started game: rolling, moving, suspecting, refuting, accusing and
 * ending a turn. Each public handler first checks the session state, the sender's Player state
 * and, for most actions, whether the sender is the player at turn. It answers a refusal with an
 * ErrorInfo to the sender alone; on success it changes player states and broadcasts an info to all
 * players through the Session. The field turn indexes the current player in the session's list,
 * and nextPlayer moves it past players in GESPERRT and ends the game when at most one player is
 * left. Between suspicionRequest and the matching suspicionCard call, the open suspicion is kept
 * in verdacht and widerlegerId.
 */
package cyvarex.egons.game;

import cyvarex.egons.Debug;
import cyvarex.info.AccusationInfo;
import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.CrimeFactInfo;
import cyvarex.info.DiceInfo;
import cyvarex.info.DiceRequestInfo;
import cyvarex.info.DrawFinishedInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerDrawInfo;
import cyvarex.info.PlayerMoveRequestInfo;
import cyvarex.info.PlayerMovedInfo;
import cyvarex.info.SuspicionCardInfo;
import cyvarex.info.SuspicionInfo;
import cyvarex.info.SuspicionRequestInfo;
import cyvarex.info.WinnerInfo;

public class RunningSession {
    private Session session;
    /**
     * Index into the session's player list of the player at turn; starts at 0 and wraps modulo the
     * player count.
     */
    private int turn;
    /**
     * Public id of the player picked in suspicionRequest to refute the open suspicion;
     * suspicionCard accepts a card only from a sender with this id.
     */
    private int widerlegerId;
    /**
     * The current suspicion. Only one of its three cards refutes it.
     */
    private SuspicionRequestInfo verdacht;

    public RunningSession(Session session){
        this.session = session;
        this.turn = 0;
        // Player 0 gets the first turn, and the broadcast tells every client whose turn it is.
        playerTurnNotify();
    }

    private void nextPlayer(){
        int steps = 0;     
        // The steps counter caps the search at numPlayers + 1 steps, so the loop ends even when
        // every player is in state 5.
        do {
            // Wraps around: with 4 players, turn 3 goes to 0.
            turn = (turn + 1) % session.getNumPlayers();
            steps++;
        } while(session.getPlayer(turn).getState() == Player.GESPERRT && steps <= session.getNumPlayers());

        // Counts players who are out; with 3 players of whom 2 are out, tot is 2, and 2 + 1 >= 3
        // ends the game.
        int tot=0;
        for(int i=0;i<session.getNumPlayers();i++) {
        	if(session.getPlayer(i).getState() == Player.GESPERRT)
            tot++;
        }
    	if(tot+1>=session.getNumPlayers()) {
            // The player now at turn is announced as winner with code 0, the same code
            // accusationRequest sends for a correct accusation.
            WinnerInfo winMessage = new WinnerInfo(session.getPlayer(turn).getUser().getPublicId(), session.getSId(), 0);
            session.sendMessageToAll(winMessage);
            session.endSession();
        }
        else
        	playerTurnNotify();
    }

    /**
     * Marks the user's player as out and, if it was at turn, passes the turn on, which may end the
     * game. The session then drops the player from its list, so turn keeps pointing at the player
     * at turn.
     */
    public void expellPlayerFromRunningSession(User user){
               user.getPlayer().setState(Player.GESPERRT);
               int index = session.listPlayers().indexOf(user.getPlayer());
               if (index == turn)
                       nextPlayer();
               // Example with 4 seats: player 2 at turn leaves, nextPlayer moves turn to 3, then 2
               // < 3 lowers it to 2, the position former seat 3 takes once the list shrinks. If
               // nextPlayer wraps to 0 instead, no shift is made.
               if (index < turn)
                       turn--;

    }

    private void playerTurnNotify(){
               // Keeping GEBEAMT instead of overwriting it with AM_ZUG is what lets this player
               // take the suspicionRequest path that skips moving.
               if (session.getPlayer(turn).getState() != Player.GEBEAMT)
                       session.getPlayer(turn).setState(Player.AM_ZUG); 

        PlayerDrawInfo info  = new PlayerDrawInfo(session.getPlayer(turn).getUser().getPublicId());

        session.sendMessageToAll(info);
    }

	/**
	 * Only the player at turn, in state 0 or 6, may roll, and the roll moves them to state 1.
	 */
	public void drawDice(Player player, DiceRequestInfo diceRequestInfo) {
		if (session.getState() != Session.GESCHLOSSEN) {
            Debug.addGameLog(this, "drawDice", session.getSId(), "Session ist nicht geschlossen");
            player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
            return;
	    }
		// && binds tighter than ||, so the roll is refused when the state is neither AM_ZUG nor
		// GEBEAMT, or when the sender is not the player at turn.
		if ((player.getState() != Player.AM_ZUG) &&(player.getState() != Player.GEBEAMT) || (session.getPlayer(turn) != player))
			{
		    Debug.addGameLog(this, "drawDice", session.getSId(), "Spieler darf nicht würfeln");
		    player.send(new ErrorInfo(-10, "Sie dürfen nicht würfeln"));
                    return;
        }

	    // Math.random() lies in [0, 1), so each value is 1 to 6 and the sum 2 to 12; for example
	    // 0.5 gives (int)3.0 + 1 = 4.
	    int zahl1 = (int)(Math.random()*6)+1;
	    int zahl2 = (int)(Math.random()*6)+1;
	    int dice = zahl1 + zahl2;
	    // drawFinished resets this stored sum to -1.
	    player.setCurrentDice(dice);
		// Rolling replaces GEBEAMT too, so after a roll the player must move to GEZOGEN before
		// suspecting.
		player.setState(Player.GEWUERFELT);
		DiceInfo info = new DiceInfo(player.getUser().getPublicId(), dice);
		session.sendMessageToAll(info);
	}

	public int getTurn() {
		return turn;
	}
	
	public void endSession() {
	    session.endSession();
	}

	/**
	 * An accusation is final: a correct one wins and ends the session, and a wrong one puts the
	 * accuser out. It is refused in states 5, -1 and 3, and to a player not at turn.
	 */
	public void accusationRequest(Player player,
			AccusationRequestInfo info) {
		if (session.getState() != Session.GESCHLOSSEN) {
            Debug.addGameLog(this, "accusationRequest", session.getSId(), "Session ist nicht geschlossen");
            player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
            return;
	    }
		// Any other state, such as AM_ZUG, GEWUERFELT, GEZOGEN, GEBEAMT or WIDERLEGT, may accuse,
		// so an accusation can come at any point of the turn except while a suspicion waits for a
		// refutation.
		if ((player.getState() == Player.GESPERRT) || (player.getState() == Player.NICHT_AM_ZUG) || (player.getState() == Player.VERDAECHTIGT) || (session.getPlayer(turn) != player)) {
		    Debug.addGameLog(this, "accusationRequest", session.getSId(), "Spieler darf nicht anklagen");
		    player.send(new ErrorInfo(-10, "Sie dürfen nicht anklagen"));
                    return;
        }
		// Allowed items: who 0 to 5, where 0 to 8, how 0 to 5; a where item of 8 passes, a who
		// item of 6 is refused.
		if ((info.who.item > 5) || (info.where.item > 8) || (info.how.item > 5) || (info.who.item < 0) || (info.where.item < 0) || (info.how.item < 0)) {
            Debug.addGameLog(this, "accusationRequest", session.getSId(), "Ungültige Kartenangabe");
            player.send(new ErrorInfo(-13, "Diese Karten existieren nicht"));
            return;
        }
		// The exact type check below implies distinct types as well; this earlier check only gives
		// the caller a different error text.
		if ((info.who.type == info.where.type) || (info.who.type == info.how.type) || (info.how.type == info.where.type)) {
            Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Nicht drei unterschieliche Typen angegeben");
            player.send(new ErrorInfo(-13, "Bitte drei verschiedene Kartentypen angeben"));
            return;
        }
		// Positions are fixed: who must be type 1, where type 0 and how type 2.
		if ((!((info.who.type == 1) && (info.where.type == 0) && (info.how.type == 2)))) {
            Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Ungültige Kartenangabe");
            player.send(new ErrorInfo(-13, "Diese Karten sind falsch deklariert"));
            return;
        }
		
		//Die Anklage ist korrekt formuliert
		{
			//Die Anklage geht an alle Spieler:
			AccusationInfo accusationInfo = new AccusationInfo(player.getUser().getPublicId(), info);
	        session.sendMessageToAll(accusationInfo);
			
	        //Spieler, der Anklage erhebt, bekommt die Tatkarten zu sehen
	        CrimeFactInfo crimefactinfo = new CrimeFactInfo(new CardInfo(-1, session.getTaeter().getType(), session.getTaeter().getSubType()), new CardInfo(-1, session.getTatort().getType(), session.getTatort().getSubType()), new CardInfo(-1, session.getTatwaffe().getType(), session.getTatwaffe().getSubType()));
	        player.send(crimefactinfo); 
	             
	        
	        //Gewonnen oder nicht?
	        Person taeter = (Person)session.getKarte(info.who.type, info.who.item);
	        Tatort ort = (Tatort)session.getKarte(info.where.type, info.where.item);
	        Waffe waffe = (Waffe)session.getKarte(info.how.type, info.how.item);
	        
	        if((taeter == session.getTaeter()) && (ort == session.getTatort()) && (waffe == session.getTatwaffe())) {
	        	WinnerInfo winMessage = new WinnerInfo(player.getUser().getPublicId(), session.getSId(), 0);
	            session.sendMessageToAll(winMessage);
	            session.endSession();
	        }
	        //Verloren:
	        else {
	        // Code 1 marks the wrong accusation, as opposed to 0 for a win above.
	        WinnerInfo winMessage = new WinnerInfo(player.getUser().getPublicId(), session.getSId(), 1);
	        session.sendMessageToAll(winMessage);
	        // GESPERRT is set before nextPlayer so the count of players out includes the accuser;
	        // with two players the other one is then declared winner at once.
	        player.setState(Player.GESPERRT);      
            nextPlayer();
	        }
		}

	}

	/**
	 * Only the player at turn may end it, and only after a move (state 2) or a settled suspicion
	 * (state 7).
	 */
	public void drawFinished(Player player,
			DrawFinishedInfo info) {
		// && binds tighter than ||: refused unless the state is GEZOGEN or WIDERLEGT, and always
		// for a sender not at turn. The session state is checked by Session.drawFinished before
		// this call.
		if ((player.getState() != Player.GEZOGEN )&&(player.getState() != Player.WIDERLEGT) || (session.getPlayer(turn) != player)) {
		    Debug.addGameLog(this, "drawFinished", session.getSId(), "Der Zug wurde nicht ordnungsgemäß beendet");
		    player.send(new ErrorInfo(-13, "Zuerst den Zug ordnungsgemäß durchführen"));
                    return;
         }
		// -1 marks that no roll is pending for the next turn.
		player.setCurrentDice(-1);
		Debug.addGameLog(this, "drawFinished", session.getSId(), "Der nächste Spieler ist nun dran");
		nextPlayer();
	}

	public void movePlayer(Player player, PlayerMoveRequestInfo info) {
		if (session.getState() != Session.GESCHLOSSEN) {
		    Debug.addGameLog(this, "movePlayer", session.getSId(), "Session ist nicht geschlossen");
		    player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
		        return;
		}
		// Only the sender's state is checked, so a move is accepted both before and after rolling.
		if ((player.getState() != Player.AM_ZUG) && (player.getState() != Player.GEWUERFELT)) {
		    Debug.addGameLog(this, "movePlayer", session.getSId(), "Spieler darf nicht ziehen");
	            player.send(new ErrorInfo(-10, "Sie dürfen nicht ziehen"));
                    return;	
        }
		
		// The board decides whether the move is legal; on false the player keeps its state and may
		// try again.
		if (!session.getSpielFeld().movePlayer(player, session.getSpielFeld().getFeldXY(info.x, info.y))) {
	            player.send(new ErrorInfo(-11, "Ungültiger Zug - Gehe in das Gefängnis, begebe dich direkt dahin, gehe nicht über los, ziehe _nicht_ viertausen Mark (bzw Euro) ein!"));
	            return;
	    }
		// GEZOGEN is what suspicionRequest and drawFinished accept next.
		player.setState(Player.GEZOGEN);
		PlayerMovedInfo movedInfo = new PlayerMovedInfo (player.getUser().getPublicId(), info.x, info.y);
		session.sendMessageToAll(movedInfo);
	}

	public void suspicionCard(Player player, SuspicionCardInfo info) {
				Debug.addGameLog(this, "suspicionCard", session.getSId(), "Ein Verdacht wird widerlegt");
				if (session.getState() != Session.GESCHLOSSEN) {
		            Debug.addGameLog(this, "suspicionCard", session.getSId(), "Session ist nicht geschlossen");
		            player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
                            return;
		        }
				
				// Item limits depend on the type: types 1 and 2 allow 0 to 5, any other type 0 to
				// 8; for example type 2 item 6 is refused, type 0 item 8 passes. The type range
				// itself is checked further down.
				if (((info.item > 5) && ((info.type == 1) || (info.type == 2))) || (info.item > 8) || (info.item < 0)) {
		            Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Ungültige Kartenangabe");
		            player.send(new ErrorInfo(-13, "Diese Karten existieren nicht"));
		            return;
		        }
				// Only the refuter chosen in suspicionRequest may show a card.
				if (widerlegerId != player.getUser().getPublicId()) {
				    Debug.addGameLog(this, "suspicionCard", session.getSId(), "Falscher Spieler versucht zu widerlegen");
				    player.send(new ErrorInfo(-13, "Sie sind nicht dran mit widerlegen"));
		            return;
				}
				Karte karte = session.getKarte(info.type, info.item);
				if ((info.type < 0) || (info.type > 2)){
					 Debug.addGameLog(this, "suspicionCard", session.getSId(), "Falscher Kartentyp");
					    player.send(new ErrorInfo(-13, "Dieser Kartentyp existiert nicht"));
			            return;
				}
				// Ownership is compared by the public id of the card owner's user.
				if (karte.getOwner().getUser().getPublicId() != player.getUser().getPublicId()) {
				    Debug.addGameLog(this, "suspicionCard", session.getSId(), "Spieler zeigt Karte, die er nicht hat");
				    player.send(new ErrorInfo(-13, "Sie haben diese Karte gar nicht"));
	                return;
				}
				// The suspecting player leaves VERDAECHTIGT below, so a second card shown for the
				// same suspicion is refused here.
				if(session.getPlayer(turn).getState() != Player.VERDAECHTIGT) {
					 Debug.addGameLog(this, "suspicionCard", session.getSId(), "Der spieler hat gar nicht verdächtigt");
					 player.send(new ErrorInfo(-13, "Dieser Spieler hat gar nicht verdächtigt"));
		             return;
				}
				// The card must be the very instance named in one of the three positions of the
				// stored suspicion.
				if ((karte != session.getKarte(verdacht.who.type, verdacht.who.item)) && (karte != session.getKarte(verdacht.where.type, verdacht.where.item)) && (karte != session.getKarte(verdacht.how.type, verdacht.how.item))) {
				    Debug.addGameLog(this, "suspicionCard", session.getSId(), "Spieler zeigt Karte, die nicht verdächtigt wurde");
				    player.send(new ErrorInfo(-13, "Diese Karte wurde nicht verdächtigt"));
	                return;
				}
				 //Jetzt wird die Karte an den verdächtigenden Spieler geschickt		
		            session.getPlayer(turn).send(info);
		    		// WIDERLEGT lets the suspecting player end the turn or accuse.
		    		session.getPlayer(turn).setState(Player.WIDERLEGT);
   	
	}
	/**
	 * Suspecting is allowed to the player at turn, in state 2 after moving, or in state 6 without
	 * moving. The player's figure must stand in the room named as the place.
	 */
	public void suspicionRequest(Player player, SuspicionRequestInfo info) {
		// Set once a refuter is found; decides which broadcast follows the search.
		boolean widerlegt=false;
		Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Ein Verdacht wird ausgesprochen");
		if (session.getState() != Session.GESCHLOSSEN) {
		    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Session ist nicht geschlossen");
		    player.send(new ErrorInfo(-13, "Session ist nicht geschlossen"));
                    return;
        }
		// && binds tighter than ||: refused unless the state is GEZOGEN or GEBEAMT, and always for
		// a sender not at turn.
		if ((player.getState() != Player.GEZOGEN)&&(player.getState() != Player.GEBEAMT) || (session.getPlayer(turn) != player))
			{
		    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Spieler darf nicht verdächtigen");
		    player.send(new ErrorInfo(-10, "Sie dürfen nicht verdächtigen"));
                    return;
		}
		if ((info.who.type == info.where.type) || (info.who.type == info.how.type) || (info.how.type == info.where.type)) {
            Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Nicht drei unterschieliche Typen angegeben");
            player.send(new ErrorInfo(-13, "Bitte drei verschiedene Kartentypen angeben"));
            return;
		}
		if ((info.who.item > 5) || (info.where.item > 8) || (info.how.item > 5) || (info.who.item < 0) || (info.where.item < 0) || (info.how.item < 0)) {
		    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Ungültige Kartenangabe");
		    player.send(new ErrorInfo(-13, "Diese Karten existieren nicht"));
		    return;
		}
	
		if ((!((info.who.type == 1) && (info.where.type == 0) && (info.how.type == 2)))) {
		    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Ungültige Kartenangabe");
		    player.send(new ErrorInfo(-13, "Diese Karten sind falsch deklariert"));
		    return;
		}
		//Der Verdacht ist korrekt formuliert
		{
			// Only a figure on a Raum field may suspect.
			if(player.getFigure().getPosition() instanceof Raum == false) {
			    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Spilerfigur befindet sich nicht in einem Zimmer");
			    player.send(new ErrorInfo(-13, "Sie dürfen nur in einem Zimmer verdächtigen"));
                            return;
			}
			// The named place must equal the room's type: where.item 3 passes only while the
			// figure stands in a room whose getType() is 3.
			if (info.where.item != player.getFigure().getPosition().getType()) {
			    Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Spieler befindet sich nicht in dem Zimmer, das er als Tatort verdächtigt");
			    player.send(new ErrorInfo(-13, "Sie dürfen hier nicht diseses Zimmer als Tatort verdächtigen"));
                            return;			
			} 
			Person person = (Person)session.getKarte(info.who.type, info.who.item);
            		Tatort ort = (Tatort)session.getKarte(info.where.type, info.where.item);
	            	Waffe waffe = (Waffe)session.getKarte(info.how.type, info.how.item);
	            	
	            	
	            	//Die Figur des Verdächtigten wird in den Raum des Verdächtigenden verschoben und ihre alte Position freigegeben
	        
	        	Figure spielerfigur = (player.getFigure());
	        	// The suspected person's figure is moved into the suspecting player's room. If the
	        	// figure belongs to a player who is not out, state 6 lets that player suspect there
	        	// on their own turn.
	        	Figure tat_figur = person.getFigure();
            		// Despite the names, alte_pos is the suspecting player's room and so the
            		// destination, while neue_pos is where the suspected figure stands now.
            		Feld alte_pos = spielerfigur.getPosition();
        		Feld neue_pos = tat_figur.getPosition();
        		// A figure with no player, or whose player is out, changes no state. If the
        		// suspect is the suspector's own figure, this GEBEAMT is overwritten by
        		// VERDAECHTIGT below and the figure is taken off and put back on the same field.
        		if(tat_figur.getPlayer() != null && tat_figur.getPlayer().getState() != Player.GESPERRT)
        			tat_figur.getPlayer().setState(Player.GEBEAMT);
            		// The figure is taken off its field, placed in the room and given the room as
            		// its position, so the field and the figure agree.
            		neue_pos.removeFigure(tat_figur);
            		alte_pos.setFigure(tat_figur);
            		tat_figur.setPosition(alte_pos);
	                      
	                       //Der Verdächtigende wartet nun auf eine Widerlegung
	                       player.setState(Player.VERDAECHTIGT);
	                       // Kept for suspicionCard, which checks the shown card against these
	                       // three positions.
	                       verdacht = info;
	                      
	                       //Der erste nachfolgende Spieler, der eine der Karten hat, widerlegt den Verdacht:
		                      for(int i=1;i < session.getNumPlayers(); i++) {
		             		 // Players are asked in seat order after the suspector, wrapping and
		             		 // never reaching the suspector: with 4 players and turn 2 the order
		             		 // is 3, 0, 1. Players who are out are asked too, since no state is
		             		 // checked, and the first holder of any of the three cards ends the
		             		 // search.
		             		 if((session.getPlayer(((turn+i) % session.getNumPlayers())).hasCard(person))||(session.getPlayer((turn + i) % session.getNumPlayers()).hasCard(ort))||(session.getPlayer((turn + i) % session.getNumPlayers()).hasCard(waffe)))
		                       {
		             			Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Der Verdacht konnte widerlegt werden");
		             			widerlegt=true;
		             			int wider = (turn + i) % session.getNumPlayers();
		             			widerlegerId = session.getPlayer((turn + i) % session.getNumPlayers()).getUser().getPublicId();
		             			// The broadcast names the refuter but not the card.
		             			SuspicionInfo suspicionInfo = new SuspicionInfo (player.getUser().getPublicId(), widerlegerId, info.who, info.where, info.how);
		                        session.sendMessageToAll(suspicionInfo);
		                        
		                        //Ist der Widerleger nicht verbunden, wird eine seiner passenden Karten für ihn gezeigt
		                        if (session.getPlayer(wider).getConnected() == false) {
		             			   // The card is picked with person first, then place, then
		             			   // weapon. suspicionCard runs its usual checks, which pass
		             			   // because widerlegerId and VERDAECHTIGT are already set.
		             			   Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Der Spieler ist nicht connected, wir zeigen die Karte für ihn");	
		             		   
		             		   if(session.getPlayer(wider).hasCard(person)) 
		                           suspicionCard(session.getPlayer(wider), new SuspicionCardInfo(session.getPlayer(wider).getUser().getPublicId(), info.who.type, info.who.item)); 
		                       else if(session.getPlayer(wider).hasCard(ort)) 
		                           suspicionCard(session.getPlayer(wider), new SuspicionCardInfo(session.getPlayer(wider).getUser().getPublicId(), info.where.type, info.where.item));
		                       else if(session.getPlayer(wider).hasCard(waffe))
		                           suspicionCard(session.getPlayer(wider), new SuspicionCardInfo(session.getPlayer(wider).getUser().getPublicId(), info.how.type, info.how.item));
		             		   // Set here as well, so the suspector leaves VERDAECHTIGT even if
		             		   // suspicionCard refused the card.
		             		   player.setState(Player.WIDERLEGT);
		                        }
		                        
		            	// With a connected refuter the suspector stays in VERDAECHTIGT until
		            	// suspicionCard arrives, and until then drawFinished and accusationRequest
		            	// refuse them.
		            	break;
		             }
		        }
		 	
	     	    if (widerlegt == false) {
		       		Debug.addGameLog(this, "suspicionRequest", session.getSId(), "Der Verdacht konnte nicht widerlegt werden");
		       		// No other player holds any of the cards: the broadcast carries no refuter,
		       		// and the player may go on at once.
		       		SuspicionInfo suspicionInfo = new SuspicionInfo(player.getUser().getPublicId(), info);
		                session.sendMessageToAll(suspicionInfo);
		       		player.setState(Player.WIDERLEGT);
	       		
	     	    }		
		}
	}
}
