package cyvarex.info;

/**
 * Eine ErrorInfo meldet dem <code>Client</code> einen Fehler<br>
 */
public class ErrorInfo extends CyvarexInfo {

    /**
     * Die (negative) Fehlernummer<br>
     */
    public int errNo;

    /**
     * Die Fehlermeldung<br>
     */
    public String errMsg;

    public  ErrorInfo (int errNo,String errMsg) {
        this.errNo=errNo;
        this.errMsg=errMsg;
    }

}
