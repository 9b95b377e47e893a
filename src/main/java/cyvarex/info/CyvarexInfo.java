package cyvarex.info;

import java.io.Serializable;

/**
 * Basisklasse aller Nachrichteninhalte, die in einer <code>CyvarexPDU</code> zwischen
 * <code>Client</code> und <code>Server</code> verschickt werden<br>
 */
public class CyvarexInfo implements Serializable {

}
