package cyvarex.info;

/**
 * Mit einer SessionListRequestInfo fragt der <code>Client</code> nach allen Sessions<br>
 */
public class SessionListRequestInfo extends CyvarexInfo {

}
