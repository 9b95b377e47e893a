/*
 * Entry point that starts the game GUI by constructing it.
 */
package cyvarex.egons;

import cyvarex.egons.gui.GUI;

public class Launcher {
	public static void main(final String[] args) {
		new GUI();
	}
}
