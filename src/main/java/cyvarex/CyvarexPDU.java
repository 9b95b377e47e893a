package cyvarex;

import cyvarex.info.CyvarexInfo;

import java.io.Serializable;

/**
 * Eine CyvarexPDU ist die Nachricht, die zwischen <code>Client</code> und <code>Server</code>
 * verschickt wird. Sie traegt den Absender, die Prioritaet und die eigentliche
 * <code>CyvarexInfo</code><br>
 */
public class CyvarexPDU implements Serializable {

    /**
     * Die oeffentliche Id des Absenders (0 fuer den Server)<br>
     */
    private int senderId;

    /**
     * Die Prioritaet: 0 wird zuerst ausgeliefert, ab 1 darf die PDU bei voller Queue verworfen werden<br>
     */
    private int priority;

    /**
     * Der Inhalt der Nachricht<br>
     */
    private CyvarexInfo info;

    public CyvarexPDU (int senderId,int priority,CyvarexInfo info) {
        this.senderId=senderId;
        this.priority=priority;
        this.info=info;
    }

    public CyvarexPDU (int senderId,CyvarexInfo info) {
        this(senderId,0,info);
    }

    public int getSenderId() {
        return senderId;
    }

    public CyvarexInfo getCyvarexInfo() {
        return info;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority=priority;
    }
}
