/*
 * A wall square: it has a room-type character and coordinates, can hold no figure, and is always
 * blocked.
 */
package cyvarex.egons.game;

public class Mauer extends Feld {
    char raumtyp;
    int x;
    int y;

    /**
     * Creates a new instance of Mauer
     */
    public Mauer(char raumtyp, int x, int y) {
        super();
        this.raumtyp = raumtyp;
        this.x = x;
        this.y = y;
    }

    public char getChar() {
        return raumtyp;
    }

    public int getX() {

        return x;
    }

    public int getY() {

        return y;
    }

    public boolean isBlocked() {

        return true;
    }
}
