/*
 * Builds a form of server options from GUI properties and writes them back when Save is pressed.
 * The password, port and two checkbox flags start from the properties DefaultPass, DefaultPort,
 * useWebApp and useIFrames. Save stores the current field and checkbox values as strings under the
 * same keys. getPort and getPass return the text as it is currently typed, whether or not it has
 * been saved.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Server;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for game options
 */
public class PanelOptions extends JPanel {

    private JTextField txtPort;
    private JTextField txtPass;

    public PanelOptions() {
        JPanel panNorth = new JPanel();
        // The grid has eight rows of two cells, filled left to right in add order: a blank row,
        // five label and field rows, then a blank row and a final row with Save in the right-hand
        // cell.
        panNorth.setLayout(new GridLayout(8,2));
        super.add(panNorth);

        JLabel lblPass = new JLabel(getString("Options.Pass"));
        JLabel lblPort = new JLabel(getString("Options.Port"));
        JLabel lblMaxUsers = new JLabel(getString("Options.MaxUsers"));
        JLabel lblWebApp = new JLabel(getString("Options.WebApp"));
        JLabel lblIFrames = new JLabel(getString("Options.IFrames"));

        txtPass = new JTextField(getProp("DefaultPass"));
        txtPort = new JTextField(getProp("DefaultPort"));
        // The server's user limit is fixed, so it is only shown
        JTextField txtMaxUsers = new JTextField(""+Server.MAX_USERS);
        txtMaxUsers.setEditable(false);

        // new Boolean(String) is true only for "true" in any letter case, so a missing property or
        // any other text gives an unchecked box.
        final JCheckBox chkWebApp = new JCheckBox("", new Boolean(getProp("useWebApp")).booleanValue());
        final JCheckBox chkIFrames = new JCheckBox("", new Boolean(getProp("useIFrames")).booleanValue());

        // Save only stores the values; nothing here applies them to a running server.
        final JButton btnSave = new JButton(getString("Options.Save"));
        btnSave.setToolTipText(getString("Options.SaveTip"));

        panNorth.add(new JLabel(""));
        panNorth.add(new JLabel(""));
        panNorth.add(lblPass);
        panNorth.add(txtPass);
        panNorth.add(lblPort);
        panNorth.add(txtPort);
        panNorth.add(lblMaxUsers);
        panNorth.add(txtMaxUsers);
        panNorth.add(lblWebApp);
        panNorth.add(chkWebApp);
        panNorth.add(lblIFrames);
        panNorth.add(chkIFrames);
        panNorth.add(new JLabel(""));
        panNorth.add(new JLabel(""));
        panNorth.add(new JLabel(""));
        panNorth.add(btnSave);

        btnSave.addActionListener(new ActionListener() {

                                      public void actionPerformed(ActionEvent actionEvent) {
                                          setProp("DefaultPort", txtPort.getText());
                                          setProp("DefaultPass", txtPass.getText());
                                          // The flags are stored as "true" or "false", the form
                                          // the constructor parses back.
                                          setProp("useIFrames", new Boolean(chkIFrames.isSelected()).toString());
                                          setProp("useWebApp", new Boolean(chkWebApp.isSelected()).toString());
                                      }
                                  });
    }

    /**
     * Returns the live field text, which may differ from the saved DefaultPort property.
     */
    public String getPort() {
        return txtPort.getText();
    }

    public String getPass() {
        return txtPass.getText();
    }

    private String getString(String key) {
        return GUI.getString(key);
    }
    private ImageIcon getImg(String key) {
        return GUI.getImg(key);
    }
    private String getProp(String key) {
        return GUI.getProp(key);
    }
    private void setProp(String key, String val) {
        GUI.setProp(key, val);
    }

}
