/*
 * A person card: type 1, with the subtype indexing six fixed names in cardName. Each card can be
 * linked to the Figure that represents the person on the board.
 */
package cyvarex.egons.game;

public class Person extends Karte {
    private Figure figure;

    final String[] cardName = new String[]{"Baronin von Porz","Fräulein Gloria","Frau Weiss",
            "Oberst von Gatow","Professor Bloom","Reverend Grün"};

    public Person(int subtype) {
        super(subtype);
        setType(1);
    }

    public Figure getFigure() {
        return figure;
    }

    public void setFigure(Figure figure) {
        this.figure = figure;
    }

    public String getCardName() {
        // Valid subtypes are 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        return cardName[super.getSubType()];
    }

    public void setType(int type) {
        super.setType(type);
    }
}
