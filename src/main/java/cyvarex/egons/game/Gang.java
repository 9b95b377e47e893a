/*
 * A walkable board square with a room-type character, grid coordinates, a colour and a list of
 * neighbouring squares. It holds at most one Figure, and the square counts as blocked while one is
 * set.
 */
package cyvarex.egons.game;

import java.util.LinkedList;

public class Gang extends Feld {

    private Figure figure;
    private LinkedList list = new LinkedList();
    private char raumtyp;
    private int x;
    private int y;
    private int farbe;


    public Gang(char raumtyp, int x, int y) {
        super();
        this.x = x;
        this.y = y;
        this.raumtyp = raumtyp;
        this.figure = null;

    }

    public void setFarbe(int i) {
        farbe = i;
    }

    public int getFarbe() {

        return farbe;
    }
    public int getX() {

        return x;
    }

    public int getY() {

        return y;
    }

    public char getChar() {

        return raumtyp;
    }

    public void addNeighbour(Feld f) {

        // addFirst means getNeighbours returns the neighbours in the reverse order of addition;
        // the returned list is the live field, not a copy.
        list.addFirst(f);
    }

    public LinkedList getNeighbours() {

        return list;
    }

    public boolean isBlocked() {

        return (figure != null);
    }


    public void setFigure(Figure figure) {

        this.figure = figure;
    }

    public void removeFigure(Figure figure) {
        // The square is cleared only if this exact figure is the occupant, so a late removal of a
        // figure that has already left does not evict the current one.
        if (this.figure==figure) this.figure  = null;
    }

}
