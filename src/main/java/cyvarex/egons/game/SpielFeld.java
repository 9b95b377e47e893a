package cyvarex.egons.game;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Das Spielfeld einer Session: 26 Spalten (x 0-25) mal 25 Zeilen (y 0-24), aufgebaut aus der
 * Karte MAP. '#' ist Mauer, '.' ist Gang, ein Grossbuchstabe ist ein Feld des Raumes mit diesem
 * Buchstaben (siehe Raum), ein Kleinbuchstabe eine Tuer dieses Raumes, '0'-'5' die Startfelder
 * der Figurentypen.
 */
public class SpielFeld {

    private static final String[] MAP = {
        "KKKKKK##2MMMMMMMM3##WWWWWW",
        "KKKKKK#..MMMMMMMM..#WWWWWW",
        "KKKKKK#..MMMMMMMM..#WWWWWW",
        "KKKKKK#..MMMMMMMM..#WWWWWW",
        "KKKKKK#..MMMMMMMM...WWwWWW",
        "KKKKkK...MMMMMMMM.........",
        "#........MmMMMMmM........#",
        "#...................BBBBBB",
        "1...................bBBBBB",
        "ZZZZZZ....######....BBBBBB",
        "ZZZZZz....######....BBBBBB",
        "ZZZZZZ....######....BBBBBB",
        "ZZZZZZ....######.........4",
        "ZZZZZZ....######.........#",
        "ZZZZZZ....######....tTTTTT",
        "ZZZZZZ....######....TTTTTT",
        "#...................TTTTTT",
        "0...................TTTTTT",
        "#........HHhhHHHH...TTTTTT",
        "SSSSsSS..HHHHHHHH.........",
        "SSSSSSS..HHHHHHHH.........",
        "SSSSSSS..HHHHHHHH...aAAAAA",
        "SSSSSSS..HHHHHHHh...AAAAAA",
        "SSSSSSS..HHHHHHHH...AAAAAA",
        "SSSSSSS#5HHHHHHHH#..AAAAAA"
    };

    private static final int BREITE = 26;
    private static final int HOEHE = 25;

    private static final int[][] RICHTUNGEN = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    private Feld[][] felder = new Feld[BREITE][HOEHE];
    private Feld[] startfelder = new Feld[6];

    public SpielFeld(Session session) {
        HashMap raeume = new HashMap();
        for (int y = 0; y < HOEHE; y++) {
            for (int x = 0; x < BREITE; x++) {
                char c = MAP[y].charAt(x);
                if (c == '#') {
                    felder[x][y] = new Mauer(c, x, y);
                } else if (c == '.' || Character.isDigit(c)) {
                    felder[x][y] = new Gang(c, x, y);
                    if (Character.isDigit(c)) startfelder[c - '0'] = felder[x][y];
                } else {
                    // jeder Raum ist ein einziges Objekt fuer alle seine Felder
                    Character typ = new Character(Character.toUpperCase(c));
                    if (!raeume.containsKey(typ)) raeume.put(typ, new Raum(typ.charValue(), x, y));
                    felder[x][y] = (Feld) raeume.get(typ);
                }
            }
        }
        for (int y = 0; y < HOEHE; y++) {
            for (int x = 0; x < BREITE; x++) {
                char c = MAP[y].charAt(x);
                if (c == '#' || Character.isUpperCase(c)) continue;
                for (int i = 0; i < RICHTUNGEN.length; i++) {
                    Feld nachbar = getFeldXY(x + RICHTUNGEN[i][0], y + RICHTUNGEN[i][1]);
                    if (!(nachbar instanceof Gang)) continue;
                    felder[x][y].addNeighbour(nachbar);
                    // Tuer: auch der Gang davor kennt den Raum
                    if (Character.isLowerCase(c)) nachbar.addNeighbour(felder[x][y]);
                }
            }
        }
        geheimgang((Raum) raeume.get(new Character('K')), (Raum) raeume.get(new Character('A')));
        geheimgang((Raum) raeume.get(new Character('W')), (Raum) raeume.get(new Character('S')));
    }

    private void geheimgang(Raum a, Raum b) {
        a.setSecretePath(b);
        b.setSecretePath(a);
        a.addNeighbour(b);
        b.addNeighbour(a);
    }

    /**
     * Startfeld der Figur dieses Typs
     */
    public Feld getPosition(int figureType) {
        return startfelder[figureType];
    }

    /**
     * null ausserhalb des Spielfeldes
     */
    public Feld getFeldXY(int x, int y) {
        if (x < 0 || y < 0 || x >= BREITE || y >= HOEHE) return null;
        return felder[x][y];
    }

    /**
     * Zieht die Figur des Spielers auf target, wenn der kuerzeste Weg dorthin hoechstens so viele
     * Schritte hat wie die aktuelle Augensumme. Besetzte Gaenge sind gesperrt, Raeume enden den
     * Weg. Der Geheimgang aus dem eigenen Raum geht auch ohne zu wuerfeln.
     */
    public boolean movePlayer(Player player, Feld target) {
        Figure figure = player.getFigure();
        Feld start = figure.getPosition();
        if (target == null || target instanceof Mauer || target == start) return false;

        boolean erlaubt = false;
        if (start.getNeighbours().contains(target) && start instanceof Raum && target instanceof Raum) {
            erlaubt = true;
        } else {
            for (int y = 0; y < HOEHE; y++) {
                for (int x = 0; x < BREITE; x++) felder[x][y].setDistance(-1);
            }
            start.setDistance(0);
            LinkedList warteschlange = new LinkedList();
            warteschlange.add(start);
            while (!warteschlange.isEmpty()) {
                Feld feld = (Feld) warteschlange.removeFirst();
                if (feld != start && feld instanceof Raum) continue;
                for (Iterator it = feld.getNeighbours().iterator(); it.hasNext();) {
                    Feld nachbar = (Feld) it.next();
                    if (nachbar.getDistance() != -1 || nachbar.isBlocked()) continue;
                    nachbar.setDistance(feld.getDistance() + 1);
                    warteschlange.add(nachbar);
                }
            }
            erlaubt = target.getDistance() != -1 && target.getDistance() <= player.getCurrentDice();
        }
        if (!erlaubt) return false;

        start.removeFigure(figure);
        target.setFigure(figure);
        figure.setPosition(target);
        return true;
    }
}
