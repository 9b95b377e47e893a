/*
 * Builds a status strip of three raised bevel panels: an icon label on the left, a text label
 * filling the middle and a progress bar on the right. setIcon and setText replace the label
 * contents, and callers drive the progress bar through getProgressBar.
 */
package cyvarex.egons.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status (Debug) bar
 */
public class StatusBar extends JPanel {

    private JProgressBar barProg;
    private JLabel lblLeft;
    private JLabel lblMid;
    public StatusBar() {
        super();
        super.setLayout(new BorderLayout());

        JPanel left = new JPanel();
        JPanel mid = new JPanel();
        JPanel right = new JPanel();

        left.setBorder (BorderFactory.createRaisedBevelBorder ());
        mid.setBorder (BorderFactory.createRaisedBevelBorder ());
        right.setBorder (BorderFactory.createRaisedBevelBorder ());

        super.add(left, BorderLayout.WEST);
        // The middle panel takes the center region, so it gets all the width the two side panels
        // leave.
        super.add(mid, BorderLayout.CENTER);
        super.add(right, BorderLayout.EAST);


        lblLeft = new JLabel();
        lblLeft.setAlignmentX (Component.LEFT_ALIGNMENT);
        left.add(lblLeft);

        lblMid = new JLabel();
        lblMid.setAlignmentX (Component.LEFT_ALIGNMENT);
        mid.add(lblMid);

        barProg  = new JProgressBar();
        // The range is 0 to 100 and starts empty, so a value set by callers reads as a percentage.
        barProg.setMinimum(0);
        barProg.setMaximum(100);
        barProg.setValue(0);
        barProg.setAlignmentY(Component.CENTER_ALIGNMENT);
        barProg.setAlignmentX(Component.CENTER_ALIGNMENT);
        right.add(barProg);
    }

    /**
     * Returns the bar itself, so callers set its value directly.
     */
    public JProgressBar getProgressBar() {
        return barProg;
    }

    public void setIcon(Icon i) {
        lblLeft.setIcon(i);
    }

    public void setText(String str) {
        lblMid.setText(str);
    }
}
