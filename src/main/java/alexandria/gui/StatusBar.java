/*
 * Shows a status message on the left of a lowered-bevel panel and a progress bar on the right, and
 * keeps every non-empty message in a history list. Callers set text with setText and drive the bar
 * through the minimum, maximum and value setters. A double click on the message opens a window
 * that lists the history in order.
 */
package alexandria.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**
 * JPanel that displays a text label and a progress bar
 */
public
class StatusBar extends JPanel {
	//-----------------------------------
	// Members
	//-----------------------------------
	protected JLabel label;
	protected JProgressBar progressBar;
	/**
	 * Holds strings that each end in a newline; within this class setText only adds to it and the
	 * double-click handler only reads it.
	 */
	protected Collection history = new LinkedList();

	public
	StatusBar() {
		super( new GridBagLayout());
		setBorder( new BevelBorder( BevelBorder.LOWERED));

		label = new JLabel();
		

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		// The label takes all the extra width and stretches to fill it, which pushes the bar to
		// the right edge.
		constraints.weightx = 1.0D;
		constraints.weighty = 0.0D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout) getLayout()).setConstraints( label, constraints);
		add( label);

		// Progress bar
		progressBar = new JProgressBar( JProgressBar.HORIZONTAL);
		// The constraints object is reused, so only these fields differ: the bar goes in column 1
		// at its preferred size, anchored east.
		constraints.gridx = 1;
		constraints.weightx = 0.0D;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		((GridBagLayout) getLayout()).setConstraints( progressBar, constraints);
		add( progressBar);

		// Open a window with the status history if the label is double clicked
		label.addMouseListener( new MouseAdapter() {
			public void
			mouseClicked( MouseEvent event) {
				if ( event.getClickCount() == 2) {
					// A new window is built on every double click, so each one shows the history
					// as it stood at that moment.
					JFrame dialog = new JFrame( "Status history");
					JTextArea textArea = new JTextArea();

					Iterator iterator = history.iterator();
					while ( iterator.hasNext()) {
						String message = (String)iterator.next();
						textArea.append( message );
					}

					dialog.getContentPane().add( textArea);
					dialog.pack();
					alexandria.gui.AWTUtils.centerOnScreen( dialog);
					dialog.setVisible( true);
				}
			}
		});
	}

	
	public void
	setProgressMaximum( int maximum) {
		progressBar.setMaximum( maximum);
	}

	public void setProgressMinimum( int minimum) {
		progressBar.setMinimum( minimum);
	}


	public void
	setProgressValue( int value) {
		progressBar.setValue( value);
	}

	public void
	setText( String text) {
		// text must not be null; empty text still goes on the label but is not added to the
		// history.
		if ( text.length() > 0) {
			history.add( text + "\n" );
		}

		label.setText( text + "\n" );
	}
}
