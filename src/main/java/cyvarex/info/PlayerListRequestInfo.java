package cyvarex.info;

/**
 * Mit einer PlayerListRequestInfo fragt der <code>Client</code> nach allen Benutzern<br>
 */
public class PlayerListRequestInfo extends CyvarexInfo {

}
