package cyvarex.egons.net;

import cyvarex.egons.Debug;
import cyvarex.egons.Server;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Eine <code>NetworkListener</code> lauscht an einem bestimmten Port
 * und nimmt Verbindungen an.<br>
 */
public class NetworkListener extends Thread { 

    /**
     * Das <code>ServerSocket</code> mit dem die Connections 
     * angenommen werden<br>
     */
    private ServerSocket servSocket;
    /**
     * Der zugehörige <code>Server</code><br>
     */
    private Server server;
    /**
     * Der Port, an dem diese <code>NetworkListener</code> lauscht<br>
     */
    private int port;
    /**
     * Falls diese Variable gesetzt ist, so wird die "warten auf ereignis"
     * Funktion von Thread aufgehoben, und der Thread beendet<br>
     */
    private volatile boolean done;
    /**
     * Eine <code>ThreadGroup</code> in der alle Verbindungen liegen<br>
     * Sie ermöglicht ein geordnetes beenden der Verbindungen.<br>
     */
    private ThreadGroup connGroup;
    
    /**
     * Erstellt einen neuen <code>NetworkListener</code>. Er nimmt verbindungen
     * auf dem Port <code>port</code> an und erstellt für jede neue Verbindung
     * ein neues <code>Connection</code>-Objekt<br>
     * Die Verbindungen des <code>NetworkListener</code> werden dabei in
     * einer neuen <code>ThreadGroup</code> gehalten, sodass beim Beenden alle
     * verbindungen über die <code>ThreadGroup</code> <code>connGroup</code>
     * abgebrochen werden können<br>
     * @param s Der <code>Server</code>
     * @param port Der Port
     */
    public NetworkListener(Server s,int port) {
        server=s;
        this.port=port;
        done=false;
        connGroup=new ThreadGroup("Connections");
        setDaemon(true);
        try {
            servSocket = new ServerSocket(this.port);
            Debug.addLog(this,"NetworkListener",8,"Server gestartet auf Port "+port);
        } catch (IOException e) {
            Debug.addError(this,"NetworkListener","Fehler beim öffnen des Ports!",e);
            done=true;
        } catch (SecurityException e) {
            Debug.addError(this,"NetworkListener","Fehler beim öffnen des Ports!",e);
            done=true;
        } 
    }

    /**
     * stoppt dies <code>NetworkListener</code><br>
     */
    public void requestStop() {
        done=true;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        try {
            servSocket.setSoTimeout(2000);
        } catch (Exception e) {}
        while (!done) {
            try {
                Socket s=servSocket.accept();
                new Connection (s,server,server.getQueue(),connGroup).start();
                Debug.addLog(this,"run","Verbindung von "+s.getInetAddress());                
                Thread.sleep(50);
            } catch (InterruptedIOException e) {
            } catch (IOException e) {
                Debug.addError(this,"run","Fehler bei Accept!",e);
            } catch (InterruptedException e) {
                Debug.addError(this,"run","Fehler bei Accept!",e);
            }
        }
        try {
            servSocket.close();
        } catch (Exception e) {}
        boolean anyAlive=true;
        Thread[] t=new Thread[connGroup.activeCount()];
        int n=connGroup.enumerate(t);
        for (int i=0;i<n;i++) ((Connection)t[i]).requestStop();
        // warten, bis alle Verbindungen beendet sind
        while (anyAlive) {
            anyAlive=false;
            for (int i=0;i<n;i++) {
                if (((Connection)t[i]).isAlive()) anyAlive=true;
            }
            try {
                Thread.sleep(10);
            } catch (Exception e) {}
        };
        Debug.addLog(this,"run()",8,"Network Listener gestoppt");
    }
}
