/*
 * An abstract card with a type index, a subtype and an optional owning Player. The type selects
 * the category name from cardTypeName, and subclasses supply the card name. Cards sort by type
 * first and then by subtype.
 */
package cyvarex.egons.game;

import cyvarex.egons.Debug;

public abstract class Karte implements Comparable {
    private int type;
    private int subtype;
    /**
     * Type indices 0, 1 and 2 map to room, person and weapon; a type outside 0..2 makes
     * getCardTypeName throw ArrayIndexOutOfBoundsException.
     */
    private final String[] cardTypeName = new String[]{"Raum", "Person", "Waffe"};
    private Player owner;

    public Karte(int subtype) {
        this.subtype = subtype;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSubType() {
        return subtype;
    }

    public void setSubType(int subtype) {
        this.subtype = subtype;
    }

    public String getCardTypeName() {
        return cardTypeName[type];
    }

    public String getCardName() {
        return "";
    }

    public Player getOwner() {
        return owner;
    }

    public void setOwner(Player owner) {
        this.owner = owner;
    }

    /**
     * Orders by type, then subtype; for example, type 1 subtype 4 against type 1 subtype 2 gives 4
     * - 2 = 2, so the first card sorts after the second.
     */
    public int compareTo(Object o) {
        Karte k = null;
        try {
            k = (Karte) o;
        } catch (Exception exc) {
            Debug.addError(this,"compareTo","Typecast misslungen",exc);
        }
        int error = getType() - k.getType();

        if (error == 0) {
            error = getSubType() - k.getSubType();
            if (error == 0) return 0;
        }
        return error;
    }

    public String toString() {
        return getCardTypeName() + " - " + getCardName() + " - Owner: " + getOwner();
    }
}
