/*
 * Shows two scrolling lists, errors above and general log lines below, which are fed through the
 * DebugListener callbacks sendError, sendLog and sendGameLog. sendLog and sendError pass each
 * message to the event dispatch thread, where showLog and showError append it. Every log line is
 * also kept in logMessages, so the visible list can be rebuilt when the filter changes. A
 * right-click popup of checkboxes adds or removes log types in hiddenTypes, and rebuildLogList
 * then refills the list with only the messages checkString still accepts. Game log lines are not
 * displayed here; they are grouped per session id in gameLogs, which PanelStats reads.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Debug;
import cyvarex.egons.DebugListener;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Panel used for logging strings, and errors
 */
public class PanelLog extends JPanel implements DebugListener, ActionListener {

    private DefaultListModel errMdl;
    private JList lstErr;
    JList lstLog;
    private DefaultListModel logMdl;
    
    /**
     * Every log line received, in arrival order, including hidden ones; rebuildLogList refills
     * logMdl from this list.
     */
    private ArrayList logMessages = new ArrayList();
    /**
     * Names of the log types whose checkbox is unchecked; a message is hidden if it contains any
     * of these names followed by a colon.
     */
    private HashSet hiddenTypes = new HashSet();
    JPopupMenu popmen;
    /**
     * Maps a session id (a boxed Integer) to an ArrayList of that session's game log lines; the
     * list is created on the first line for that id.
     */
    protected HashMap gameLogs = new HashMap();

    public PanelLog() {
     
        this.setLayout(new GridLayout(2,1));
        
        errMdl = new DefaultListModel();
        
        // The tooltip shows the entry under the mouse, rendered as HTML through formatTxt;
        // locationToIndex returns -1 only when the list is empty, and then no tooltip appears.
        lstErr = new JList(errMdl) {
            public String getToolTipText(MouseEvent evt) {
                int index = locationToIndex(evt.getPoint());
                if(index > -1) {
                    String tiptext = (String)getModel().getElementAt(index);
                    return "<html><font face=SansSerif>"+formatTxt(tiptext)+"</font>";
                }
                return null;
            }
        };
        // Setting any tooltip text registers the list with the tooltip manager, so the overridden
        // getToolTipText is asked on each hover.
        lstErr.setToolTipText("");
        lstErr.setVisibleRowCount(7);
        JComponent tmp = new JScrollPane(lstErr);
        tmp.setBorder(new TitledBorder(getString("Log.Error")));

        super.add(tmp);
        
        
        
        logMdl = new DefaultListModel();
        lstLog = new JList(logMdl) {
            public String getToolTipText(MouseEvent evt) {
                int index = locationToIndex(evt.getPoint());
                if(index > -1) {
                    String tiptext = (String)getModel().getElementAt(index);
                    return "<html><font face=SansSerif>"+formatTxt(tiptext)+"</font>";
                }
                return null;
            }
        };
        lstLog.setToolTipText("");
        lstLog.setVisibleRowCount(7);
        tmp = new JScrollPane(lstLog);
        tmp.setBorder(new TitledBorder(getString("Log.Log")));
        super.add(tmp);
        
        
        
        
        popmen = new JPopupMenu();
        JCheckBoxMenuItem mnuItem;
        // Adds one checkbox, checked at start so nothing is hidden, for every entry of
        // Debug.logtypes except the last; each checkbox reports to actionPerformed.
        for(int i = 0; i < Debug.logtypes.length-1;i++) {
            mnuItem = new JCheckBoxMenuItem(Debug.logtypes[i],true);
            mnuItem.addActionListener(this);
            popmen.add(mnuItem);
        }
        tmp.add(popmen);
        lstLog.addMouseListener(new MouseAdapter() {

                                    public void mouseClicked(MouseEvent mouseEvent) {
                                        // The modifiers must equal the right-button mask exactly,
                                        // so a right click with Shift or Ctrl held does not open
                                        // the menu.
                                        if(mouseEvent.getModifiers()==MouseEvent.BUTTON3_MASK) {
                                            popmen.show(lstLog, mouseEvent.getX(), mouseEvent.getY());
                                        }
                                    }
                                });
    }



    /**
     * Fired by a type checkbox: checking it removes its text from hiddenTypes and unchecking adds
     * it, then the visible list is rebuilt; any exception is ignored.
     */
    public void actionPerformed(ActionEvent evt) {
        try {
            JCheckBoxMenuItem sender = (JCheckBoxMenuItem)evt.getSource();
            if(sender.getState()) {
                hiddenTypes.remove(sender.getText());
            } else {
                hiddenTypes.add(sender.getText());
            }
            rebuildLogList();
        } catch (Exception e) {}
        
    }
    /**
     * Turns a log line into tooltip HTML: "Info - Srv.start(): port open" becomes
     * "Info<br><b>Srv.start():</b><br>port open"; each split uses only the first match, and text
     * with neither marker is returned unchanged.
     */
    final String formatTxt(String a) {
        int s = a.indexOf(" - ");
        if (s>-1) {
            String l, n;
            l = a.substring(0,s);
            n = a.substring(s+3);
            a = l+"<br><b>"+n;
        }
        s = a.indexOf("(): ");
        if(s>-1) {
            String l, n;
            l = a.substring(0,s);
            n = a.substring(s+4);
            a = l+"():</b><br>"+n;
        }
        return a;
    }
    
    private void rebuildLogList() {
        // Runs on the event dispatch thread through actionPerformed, which is the same thread
        // showLog uses, so the rebuild and new appends do not interleave.
        logMdl.clear();
        
        for(String msg:(ArrayList<String>)logMessages) {
            if(checkString(msg))
                logMdl.addElement(msg);
        }
    }
    
    /**
     * Rejects a message that contains any hidden type plus a colon: with "Warn" hidden, "Warn: low
     * memory" is rejected, and so is any line containing "Warn:" anywhere.
     */
    private boolean checkString(String s) {
        boolean res = true;
        Iterator iter = hiddenTypes.iterator();
        while(iter.hasNext()) {
            String str = ((String)iter.next())+":";
            if(s.indexOf(str) > -1) {
                res = false;
                break;
            }
        }
        
        return res;
    }

    /**
     * Logged from any thread; the list is changed in the event dispatch thread only.
     */
    public void sendLog(final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showLog(msg);
            }
        });
    }

    /**
     * Stores the message even when it is hidden, so a later filter change can show it; lastIndexOf
     * finds the entry just appended and scrolls it into view.
     */
    private void showLog(String msg) {
        logMessages.add(msg);
        if(checkString(msg)) {
            logMdl.addElement(msg);
            lstLog.ensureIndexIsVisible(logMdl.lastIndexOf(msg));
        }
        
    }

    public void sendError(final String msg) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showError(msg);
            }
        });
    }

    /**
     * Errors are never filtered or kept apart from the model, so they stay listed for the panel's
     * lifetime.
     */
    private void showError(String msg) {
        errMdl.addElement(msg);
        lstErr.ensureIndexIsVisible(errMdl.lastIndexOf(msg));
    }



    /**
     * Appends to gameLogs in the caller's thread; Integer keys compare by value, so each session
     * id collects its lines in one list.
     */
    public void sendGameLog(String msg, int sessionId) {
        if (gameLogs.containsKey(new Integer(sessionId)))
            ((ArrayList)gameLogs.get(new Integer(sessionId))).add(msg);
        else {
            ArrayList t = new ArrayList();
            gameLogs.put(new Integer(sessionId), t);
            t.add(msg);
        }
    }
    private String getString(String key) {
        return GUI.getString(key);
    }
    private ImageIcon getImg(String key) {
        return GUI.getImg(key);
    }

    
    

}
