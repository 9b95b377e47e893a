package cyvarex.egons.net;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Debug;
import cyvarex.egons.Server;

import java.util.NoSuchElementException;
import java.util.TreeSet;

/**
 * In diesem Objekt werden die empfangenen und die zu sendenden
 * <code>CyvarexPDU</code>s verwaltet. Der <code>Server</code>
 * kann neue PDUs aus dieser <code>PDUQueue</code> abholen.<br>
 */
public class PDUQueue extends Thread {
    
    /**
     * Die maximale größe einer Queue<br>
     */
    private final int OUT_QUEUE_MAXSIZE=200;
     
    /**
     * Hier werden alle empfangenen <code>CyvarexPDU</code>s abgelegt<br>
     * zuoberst wird die PDU mit der höchsten Priorität abgelegt
     */
    private TreeSet inQueue;
    /**
     * Hier werden alle zu verschickenden <code>CyvarexPDU</code>s abgelegt<br>
     * zuoberst wird die PDU mit der höchsten Priorität abgelegt.
     * Sortiert wird nach der natürlichen Ordnung von <code>QueueItem</code>.
     */
    private TreeSet outQueue;
    /**
     * Der zugehörige <code>Server</code><br>
     */
    private Server server;
    /**
     * Falls diese Variable gesetzt ist, so wird die "warten auf ereignis"
     * Funktion von Thread aufgehoben, und der Thread beendet<br>
     */
    private volatile boolean done;

    /**
     * Die <code>Connection</code>, über die gesendet wird, wenn
     * <code>constatic</code> gesetzt ist<br>
     */
    private Connection con;

    /**
     * Wird immer über die feste <code>Connection</code> <code>con</code>
     * gesendet, statt die Verbindung beim Server nachzuschlagen?<br>
     */
    private boolean constatic;

    /**
     * Erstellt eine neue <code>PDUQueue</code>!<br>
     * Der Server kann dann die Klasse dazu benutzen, nachrichtten
     * von der warteschlange abzufragen, und an die nachrichtenverarbeitung
     * weiter zu leiten
     * @param s Der <code>Server</code>
     */
    public PDUQueue(Server s) {
        server=s;
        inQueue=new TreeSet();
        outQueue=new TreeSet();
        done=false;
        constatic=false;
        setDaemon(true);
    }

    public PDUQueue(Connection con,boolean constatic) {
        this(null);
        this.con=con;
        this.constatic=constatic;
    }

    /**
     * Gibt das erste Element in der Liste <code>inQueue</code> zurück
     * und entfernt es anschließend aus der Liste<br>
     * @return Das erste Element in der Liste <code>inQueue</code> 
     */
    public CyvarexPDU extractFirst() {
        try {
            synchronized (inQueue) { 
                QueueItem item=(QueueItem)inQueue.first();
                inQueue.remove(item);
                return item.getCyvarexPDU();     
            }
        } catch (NoSuchElementException e) {
            return null;
        }
    }
    
    /**
     * fügt eine CyvarexPDU <code>cpdu</code> in die eingehende queue hinzu
     * @param cpdu Die in die eingehende queue einzufügende CyvarexPDU<br>
     */
    public void enqueueIn(CyvarexPDU cpdu) {
        synchronized (inQueue) {
            QueueItem item=new QueueItem(0,cpdu);
            inQueue.add(item);
        }
    }
    
    /**
     * Fügt eine <code>CyvarexPDU</code> in die <code>outQueue</code> ein
     * @param receiver Der Empfänger der PDU
     * @param cpdu die zu versendende PDU<br>
     */
    public void enqueueOut(int receiver,CyvarexPDU cpdu) {
        synchronized (outQueue) {
            QueueItem item=new QueueItem(receiver,cpdu);
            outQueue.add(item);
            if (outQueue.size()>OUT_QUEUE_MAXSIZE) {
                QueueItem zuloeschen=(QueueItem)outQueue.last();
                //hier wird ein item gelöscht, wenn die größe der outQueue
                //einen bestimmten wert angenommen hat, da so eine überladung
                //des Ausgangspuffers verhindert wird
                //gelöscht wird nur ein Item mit Priorität 1 oder schlechter,
                //Items mit Priorität 0 bleiben erhalten
                if (zuloeschen.getCyvarexPDU().getPriority()>=1) {
                    outQueue.remove(zuloeschen);
                }
            }
        }
    }
    
    /**
     * Gibt das erste Element in der Liste <code>outQueue</code> zurück
     * und entfernt es anschließend aus der Liste<br>
     * @return Das erste Element in der Liste <code>outQueue</code> 
     */
    public QueueItem extractFirstOut() {
        try {
            synchronized (outQueue) {
                QueueItem item=(QueueItem)outQueue.first();
                outQueue.remove(item);
                return item;
            }
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * bricht diesen thread ab<br>
     */
    public void requestStop() {
        done=true;
    }

    /**
     * Führt den thread dieses Objektes aus - sendet nachrichten über
     * verbindungen...
     * @see java.lang.Runnable#run()
     */
    public void run() {
        while (!done) {
            QueueItem item=extractFirstOut();
            if (item!=null) {
                Connection con;
                if (!constatic) con=server.getConnection(item.getTo());
                else con=this.con;
                if (con!=null) con.send(item.getCyvarexPDU());
                //ohne verbindung warten nur nachrichten an spieler auf deren wiederanmeldung,
                //nachrichten an den Administrator (ohne verbindung) kreisten sonst ewig;
                //die wartende nachricht reiht sich als kopie mit prioritaet 1 hinter den anderen ein
                else if (!(server.getUserFromPublicId(item.getTo())==null) && server.getUserFromPublicId(item.getTo()).getPlayer()!=null) enqueueOut(item.getTo(),new CyvarexPDU(item.getCyvarexPDU().getSenderId(),1,item.getCyvarexPDU().getCyvarexInfo()));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                
            }
        }
        Debug.addLog(this,"run()",8,"PDUQueue gestoppt");
    }
}
