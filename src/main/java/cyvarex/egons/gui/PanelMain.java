/*
 * Builds the main tab: a row of Start, Stop and Exit buttons at the top and an image at the
 * bottom, with every action passed on to the GUI it was given. Start and Stop switch each other's
 * enabled state before calling gui.startServer or gui.stopServer, so only one of them can be
 * pressed at a time. Exit calls gui.exitGUI.
 */
package cyvarex.egons.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Main Panel with startup parameters, etc.
 */
public class PanelMain extends JPanel {

    /**
     * The owning window, which receives the server start, stop and exit requests.
     */
    private final GUI gui;

    public PanelMain(final GUI gui) {

    	this.gui = gui;
    	super.setLayout(new BorderLayout());

        // Ini components....
        final JButton btnStart = new JButton(getString("Main.Start"));
        btnStart.setToolTipText(getString("Main.StartTip"));

        final JButton btnStop = new JButton(getString("Main.Stop"));
        btnStop.setToolTipText(getString("Main.StopTip"));

        final JButton btnExit = new JButton(getString("Main.Exit"));
        btnExit.setToolTipText(getString("Main.ExitTip"));

        JPanel panHead = new JPanel();
        // An empty header whose only content is a 40-pixel vertical strut; it sets the height of
        // the button row it sits beside.
        panHead.add(Box.createVerticalStrut(40));
        JPanel panOptions = new JPanel();
        panOptions.add(btnStart);
        panOptions.add(btnStop);
        panOptions.add(btnExit);
        // Stop is disabled at first, so Start has to be pressed before Stop.
        btnStop.setEnabled(false);
        JPanel panel = new JPanel();
        panel.add(panHead);
        panel.add(panOptions);

        // Adding them.
        super.add(panel, BorderLayout.NORTH);
        super.add(new JLabel(getImg("cluedos.gif")), BorderLayout.SOUTH);

        // Setting up listeners......
        btnStart.addActionListener(new ActionListener() {

                                       public void actionPerformed(ActionEvent actionEvent) {
                                           // The buttons are switched before the server call, so
                                           // the enabled state changes even if startServer throws.
                                           btnStop.setEnabled(true);
                                           btnStart.setEnabled(false);
                                           gui.startServer();
                                       }
                                   });
        btnStop.addActionListener(new ActionListener() {

        	public void actionPerformed(ActionEvent e) {
        		// Stop reaches the GUI through the outer instance's field; it is the same object
        		// the constructor parameter gives to Start and Exit.
        		btnStop.setEnabled(false);
        		btnStart.setEnabled(true);
        		PanelMain.this.gui.stopServer();
        	}
        });
        btnExit.addActionListener(new ActionListener() {

                                      public void actionPerformed(ActionEvent actionEvent) {
                                          gui.exitGUI();
                                      }
                                  });
    }

    private String getString(String key) {
        return GUI.getString(key);
    }
    private ImageIcon getImg(String key) {
        return GUI.getImg(key);
    }

}
