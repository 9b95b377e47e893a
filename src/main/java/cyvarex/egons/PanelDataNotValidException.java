/*
 * Checked exception, thrown by IntegerControl when its text does not parse.
 */
package cyvarex.egons;

class PanelDataNotValidException extends Exception {
}
