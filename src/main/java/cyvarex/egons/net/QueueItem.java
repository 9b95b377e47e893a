package cyvarex.egons.net;

import cyvarex.CyvarexPDU;

public class QueueItem implements Comparable {
	
    /**
    * die als nächstes zu vergebende QueueItemID<br>
    */
    private static int lastqid=0;
    
    /**
     * einindeutige QueueItemId<br>
     */
    private int qid;

    /**
     * die zu auslieferende <code>CyvarexPDU</code><br>
     */
     private CyvarexPDU cluedopdu;
     
     /**
      * Der Empfänger, als publicID<br>
      */
      private int to;

      public QueueItem (int to,CyvarexPDU cluedopdu) {
        //verbindungen und server legen gleichzeitig items an
        synchronized (QueueItem.class) {
            qid=lastqid++;
        }
        this.to=to;
        this.cluedopdu=cluedopdu;
      }

    public CyvarexPDU getCyvarexPDU() {
        return cluedopdu;
    }

    /**
     * als publicID<br>
     */
    public int getTo() {
        return to;
    }

    public int getQid() {
        return qid;
    }

    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object o) {
        //wenn es sich bei o nicht um ein object des typs QueueItem handelt
        if (!(o instanceof QueueItem)) return -1;
        QueueItem other=(QueueItem)o;
        //den priority index prüfen
        if (getCyvarexPDU().getPriority()<other.getCyvarexPDU().getPriority()) return -1;
        else if (getCyvarexPDU().getPriority()>other.getCyvarexPDU().getPriority()) return 1;
        //hier wird die einindeutige nummer der infos geprüft. je kleiner,
        //umso eher unter den übrigen bevorzugt...
        if (getQid()<other.getQid()) return -1;
        else if (getQid()>other.getQid()) return 1;
        return 0;      
    }
}
