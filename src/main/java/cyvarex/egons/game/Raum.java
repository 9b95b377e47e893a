/*
 * A room on the board, built from a letter code that becomes a type number 0 to 8 in the order A,
 * T, B, H, K, M, S, Z, W. It keeps a list of neighbouring fields, an optional room reached by the
 * secret path, and the figures now inside it.
 */
package cyvarex.egons.game;

import cyvarex.egons.Debug;

import java.util.LinkedList;

public class Raum extends Feld
{

    /**
     * A room can hold several figures at once, so setFigure appends here instead of replacing one.
     */
    private LinkedList figures = new LinkedList();
    private LinkedList list = new LinkedList();
    private Raum secretePath;
    private String name;
    private char raumtyp;
    private int x, y;
    private int type, farbe;
    boolean blocked = false;

    public Raum(char raumtyp, int x, int y)
    {
        this.raumtyp = raumtyp;
        this.x = x;
        this.y = y;
        // For example 'K' gives type 4; an unknown letter is only logged and leaves type at 0, the
        // same value as 'A'.
        switch (raumtyp) {
            case 'A' :
                this.type = 0;
                break;
            case 'T' :
                this.type = 1;
                break;
            case 'B' :
                this.type = 2;
                break;
            case 'H' :
                this.type = 3;
                break;
            case 'K' :
                this.type = 4;
                break;
            case 'M' :
                this.type = 5;
                break;
            case 'S' :
                this.type = 6;
                break;
            case 'Z' :
                this.type = 7;
                break;
            case 'W' :
                this.type = 8;
                break;
            default :
                Debug.addGameLog(this, "Raum", 32,
                        "Ungültige Raumangabe");
        }
    }

    public void addNeighbour(Feld f)
    {
        // addFirst makes getNeighbours list the most recently added neighbour first; the returned
        // list is this live field.
        this.list.addFirst(f);
    }

    public LinkedList getNeighbours()
    {
        return list;
    }

    public void setSecretePath(Raum nextRoom)
    {
        secretePath = nextRoom;
    }

    public char getChar()
    {
        return raumtyp;
    }

    public int getType()
    {
        return this.type;
    }

    public int getX()
    {
        return this.x;
    }

    public int getY()
    {
        return this.y;
    }

    public String getName()
    {
        // Rebuilt on every call from the single letter, for example 'K' becomes "K".
        name = "" + raumtyp + "";
        return name;
    }

    public void setBlocked(boolean blocked)
    {
        this.blocked = blocked;
    }

    public boolean isBlocked()
    {
        return false;
    }

    public void setFigure(Figure f)
    {
        figures.add(f);
    }

    public void removeFigure(Figure f)
    {
        // remove drops only the first match, so a figure added twice stays once.
        if (figures.contains(f)) figures.remove(f);
    }
}
