/*
 * Holds one user's part in a session: a turn-state code, a sorted hand of cards, a figure on the
 * board and the dice total. The constructor links the user back to this player. Every send
 * overload ends in send(CyvarexPDU). That method drops the message unless the user still points to
 * this player and the connected flag is set. sendCardInfo and getPlayerInfo turn the hand and the
 * position into info objects for the client.
 */
package cyvarex.egons.game;

import cyvarex.CyvarexPDU;
import cyvarex.info.CardInfo;
import cyvarex.info.CardListInfo;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.PlayerInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

/**
 * Der Player ist von der Rolle her eher passiv. Alles wird von der Session
 * gesteuert.
 * 
 */
public class Player
{

    /**
     * Turn-state codes kept in state; the constructor starts every player at NICHT_AM_ZUG (-1),
     * and later codes arrive only through setState.
     */
    public static final int NICHT_AM_ZUG = -1;
    public static final int AM_ZUG = 0;
    public static final int GEWUERFELT = 1;
    public static final int GEZOGEN = 2;
    public static final int VERDAECHTIGT = 3;
    public static final int ANGEKLAGT = 4;
    public static final int GESPERRT = 5;
    public static final int GEBEAMT = 6;
    public static final int WIDERLEGT = 7;

    private int state;
    /**
     * A TreeSet with no comparator, so each Karte must be Comparable; a card that compares equal
     * to one already held is not added twice.
     */
    private TreeSet cards;
    private Figure figure;
    private Session session;
    private int currentDice;
    /**
     * Written only together with currentDice in setCurrentDice; getPlayerInfo reports this copy.
     */
    private int lastDice;
    private User user;
    private boolean connected;

    public Player(User u, Session s)
    {
        this.user = u;
        this.session = s;
        this.state = NICHT_AM_ZUG;
        this.cards = new TreeSet();
        this.currentDice = 0;
        this.connected = true;

        // Needed for send(CyvarexPDU), which drops every message unless the user's player is this
        // object.
        u.setPlayer(this);
    }

    public void setConnected(boolean c)
    {
        connected = c;
    }

    public boolean getConnected()
    {
        return connected;
    }

    public Session getSession()
    {
        return session;
    }

    public boolean hasCard(Karte k)
    {
        return cards.contains(k);
    }

    public Karte showCard()
    {
        return null;
    }

    public void addCard(Karte k)
    {
        cards.add(k);
    }

    public void removeCards()
    {
        cards.clear();
    }

    public void setUser(User u)
    {
        this.user = u;
    }

    public User getUser()
    {
        return user;
    }

    public Figure getFigure()
    {
        return figure;
    }

    public void setFigure(Figure f)
    {
        this.figure = f;
    }

    /**
     * Setzt die aktuelle Augensumme und merkt sie zugleich als letzte
     * Augensumme.
     */
    public void setCurrentDice(int i)
    {
        currentDice = i;
        lastDice = i;
    }

    public int getCurrentDice()
    {
        return currentDice;
    }

    public String toString()
    {
        return "Spieler: " + user + " Session: " + session + " User: " + user + " Augensumme: " + currentDice;
    }

    /**
     * Send CardInfo to the Client
     */
    public void sendCardInfo()
    {
        // This local list hides the field; the loop reads this.cards explicitly.
        LinkedList cards = new LinkedList();

        for (Iterator it = this.cards.iterator(); it.hasNext();) {
            Karte current = (Karte) it.next();
            // Cards come out in TreeSet order, and each is tagged with this player's public user
            // id.
            cards.add(new CardInfo(this.user.getPublicId(), current.getType(), current.getSubType()));
        }

        send(new CardListInfo(cards));
    }

    /**
     * Sendet nur, wenn der User noch diesem Player zugeordnet und verbunden ist.
     */
    public void send(CyvarexPDU info)
    {
        // If the user has been given a different player or set to null, messages for this old
        // player are discarded silently.
        if (getUser().getPlayer() != this) {
            return;
        }
        if (!getConnected()) {
            return; // ignore if disconnected.
        }

        getUser().send(info);
    }

    public void send(CyvarexInfo info)
    {
        // Sends with priority 0.
        send(new CyvarexPDU(0, 0, info));
    }

    public void send(int priority, CyvarexInfo info)
    {
        send(new CyvarexPDU(0, priority, info));
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    /**
     * Füllt info mit dem Zustand dieses Spielers.
     */
    public void getPlayerInfo(PlayerInfo info)
    {
        // Master player gets state 0, every other player gets 1; this is not the turn-state field.
        if (this != getSession().getMasterPlayer()) {
            info.state = 1;
        } else {
            info.state = 0;
        }
        if (getFigure() != null) {
            info.x = getFigure().getPosition().getX();
            info.y = getFigure().getPosition().getY();
        } else {
            // A player without a figure is reported at (-1, -1).
            info.x = -1;
            info.y = -1;
        }
        info.numberOfCards = cards.size();
        info.sessionId = getSession().getSId();
        // The lastDice copy is sent, not currentDice.
        info.currentDice = lastDice;
    }
}
