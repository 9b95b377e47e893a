package cyvarex.info;

/**
 * Mit einer PlayerRemoveRequestInfo meldet sich der <code>Client</code> ab<br>
 */
public class PlayerRemoveRequestInfo extends CyvarexInfo {

}
