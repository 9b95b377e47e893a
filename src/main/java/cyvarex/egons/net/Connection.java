package cyvarex.egons.net;

import cyvarex.CyvarexPDU;
import cyvarex.egons.Debug;
import cyvarex.egons.Server;
import cyvarex.info.CyvarexInfo;
import cyvarex.info.ErrorInfo;
import cyvarex.info.PlayerAddRequestInfo;
import cyvarex.info.PlayerLostInfo;
import cyvarex.info.PlayerReAddRequestInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.net.SocketException;

/**
 * Stellt eine Verbindung zwischen einem Client und einem
 * <code>Server</code> her. Eine <code>Connection</code> speichert ein
 * <code>Socket</code> und ermöglicht das Senden und Empfangen von
 * <code>CyvarexPDU</code>s.<br>
 */
public class Connection extends Thread   {

    /**
     * Jede Verbindung ist einindeutig nummeriert! Die <code>lastcid</code> speichert
     * die höchste jemals vergebene connectionID.<br>
     */
    private static int lastcid = 99;  
    /**
     * Speichert die einindeutige Verbindungs-id dieser <code>Connection</code>. Die
     * einindeutige Verbindungs-id dient nur zum Unterscheiden<br>
     * Identifikationsnummer<br>
     */
    private int cid;  
    /**
     * Das <code>Socket</code> zum Senden und Empfangen von Daten<br>
     */
    private Socket socket;
    /**
     * ObjectOutputStream<br>
     */
    private ObjectOutputStream oos;
    /**
     * Inputstream<br>
     */
    private ObjectInputStream ois;
    /**
     * Der zugehörige <code>Server</code><br>
     */
    private Server server;
    /**
     * Hier werden alle empfangenen <code>CyvarexPDU</code>s abgelegt<br>
    */
    private PDUQueue queue;
    /**
     * Falls diese Variable gesetzt ist, so wird die "warten auf ereignis"
     * Funktion von Thread aufgehoben, und der Thread beendet<br>
     */
    private volatile boolean done;
    /**
     * Speichert die einindeutige UserID, die diese Connection hat<br>
     * Falls die UserId (-1) ist, konnte der user noch nicht authentifiziert
     * werden<br>
     */
    private int userid;
    /**
     * Falls dieses Flag auf <code>true</code> gesetzt wird, so werden alle Benutzer zugelassen
     * und alle empfangenen PDUs ohne Authentifizierung weitergereicht<br>
     */
    private boolean noauth;

    public Connection (Socket socket, Server s, PDUQueue l, ThreadGroup parentgroup) {
        super(parentgroup,"Verbindung"+ (++lastcid));
        this.socket=socket;   
        this.server=s;
        this.queue=l;
        cid=lastcid;
        done=false;
        userid=-1;
        noauth=false;
        setDaemon(true);
        try {
            oos=new ObjectOutputStream(socket.getOutputStream());
            ois=new ObjectInputStream(socket.getInputStream());
            //nur die Klassen des Protokolls werden gelesen
            ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("cyvarex.CyvarexPDU;cyvarex.info.*;java.util.LinkedList;!*"));
        } catch (IOException e) {
            Debug.addLog(this,"Connection","Fehler beim Erstellen der Ein-/Ausgabeströme");                                                 
            //ohne ströme wird run() gleich wieder beendet
            done=true;
        }
    }

    public Connection (Socket socket, Server s, PDUQueue l, ThreadGroup parentgroup,boolean b) {
        this(socket,s,l,parentgroup);
        noauth=b;
    }

    /**
     * Bricht die Verbindung ab<br>
     */
    public synchronized void requestStop() {
        done=true;
        
        try {
            socket.close();
            if (ois!=null) ois.close();
            if (oos!=null) oos.close();
        } catch (IOException e) {
            
        }
        
    }

    public void setQueue(PDUQueue l) {
        queue=l;
    }

    /**
     * Führt diese Connection aus
     */
    public void run() {
            
                
        while (!done) {
            try {
                CyvarexPDU cpdu=(CyvarexPDU)ois.readObject();
                if (cpdu==null) continue;
                Debug.addLog(this,"run() ", 2,"<-- "+Server.pdu2str(0,cpdu));
                if (noauth) {
                    queue.enqueueIn(cpdu);
                    continue;
                }
                //hier wird überprüft ob es sich um ein anfrage zum hinzufügen eines spielers handelt
                if ((cpdu.getCyvarexInfo() instanceof PlayerAddRequestInfo) && (userid==-1)) {
                    //hier wird eine anfrage zum spieler bearbeiten bearbeitet
                    server.login(this,(PlayerAddRequestInfo)cpdu.getCyvarexInfo());
                } else
                //nun wird ein anfrage eines spielers getestet, sich wieder zu
                //verbinden
                if ((cpdu.getCyvarexInfo() instanceof PlayerReAddRequestInfo) && (userid==-1)) {
                    //hier wird eine anfrage zum spieler bearbeiten bearbeitet
                    server.login(this,(PlayerReAddRequestInfo)cpdu.getCyvarexInfo());
                } else
                //hier wird getestet ob es sich um einen registrierten user handelt
                if (cpdu.getSenderId()==userid && userid !=-1) {
                    //in diesem fall wird das objekt einfach weitergereicht
                    queue.enqueueIn(cpdu);
                } else {
                    //es ist ein nicht berechtigter user, evtl einbrecher ;)
                    send(new ErrorInfo(-1,"Verbindung nicht gestattet!"));
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                //nichts weiter tun, einfach weiterlesen
            } catch (ClassNotFoundException e) {
                Debug.addError(this,"run()","Fehler beim Umwandeln einer Klasse : ",e);        	
            } catch (SocketException | EOFException e) {
                Debug.addLog(this,"run()","Verbindung zu "+socket.getInetAddress().toString()+" verloren!");
                PlayerLostInfo pli=new PlayerLostInfo(getUserId());
                queue.enqueueIn(new CyvarexPDU(getUserId(),pli));
                //auch ein verloren gehen der verbindung wird behandelt
                if (!noauth) server.removeConnection(this);
                break;
            } catch (IOException e) {
                Debug.addError(this,"run","Fehler beim Lesen des Inputstreams",e);
                //auch nach einem lesefehler ist die verbindung verloren
                queue.enqueueIn(new CyvarexPDU(getUserId(),new PlayerLostInfo(getUserId())));
                if (!noauth) server.removeConnection(this);
                break;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
            }
        }
        Debug.addLog(this,"run()",8,"Verbindung zu "+socket.getInetAddress().toString()+" abgegrochen!");
        try {
            socket.close();
        } catch (Exception e) {}
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "";
    }

    public int getCID() {
        return cid;
    }

    public int getUserId() {
        return userid;
    }

    public void setUserId(int i) {
        userid=i;
    }
    
    public synchronized void send(CyvarexPDU pdu) {
        try {
            Debug.addLog(this,"send()",2,"--> "+Server.pdu2str(getUserId(),pdu));
            oos.writeObject(pdu);
        } catch (IOException e) {
            Debug.addError(this,"send()","Es ist ein Fehler beim Senden aufgetreten : ",e);
        }
    }
    
    /**
     * Sendet eine Antwort an den Client. Dabei wird ein Absender von 0
     * und ein Empfänger von 0 angnommen.
     */  
    public void send(CyvarexInfo info) {
    	send(new CyvarexPDU(0,0,info));
    }
}
