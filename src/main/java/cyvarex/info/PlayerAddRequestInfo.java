package cyvarex.info;

/**
 * Mit einer PlayerAddRequestInfo meldet sich der <code>Client</code> am <code>Server</code> an<br>
 */
public class PlayerAddRequestInfo extends CyvarexInfo {

    /**
     * Der Benutzername<br>
     */
    public String name;

    /**
     * Das Serverpasswort<br>
     */
    public String passwd;

    public  PlayerAddRequestInfo (String name,String passwd) {
        this.name=name;
        this.passwd=passwd;
    }

}
