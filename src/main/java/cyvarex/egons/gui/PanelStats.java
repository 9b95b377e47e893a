/*
 * Shows a tree of connected users and of sessions with their players, a read-only area describing
 * the selected node, and a chat area for sending it messages. The hidden root holds two list
 * nodes. replantUsers and replantSessions throw away their children, rebuild them from
 * gui.getServer() and then tell the tree model. Each tree node carries a GameNode subclass.
 * valueChanged stores the selected one in gn, and both the info area and the Send button act
 * through it. The Expand button widens the window and docks the GUI's log panel on its east side.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Debug;
import cyvarex.egons.game.Player;
import cyvarex.egons.game.Session;
import cyvarex.egons.game.User;
import cyvarex.info.ChatInfo;
import cyvarex.info.PlayerInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * List and display information about Users og Sessions.
 */
public class PanelStats extends JPanel implements TreeSelectionListener {

    private JTree tree;
    /**
     * Chat history: lines sent from this panel and lines passed in through incomingMsg.
     */
    private JTextArea jta;
    private GUI gui;

    private DefaultMutableTreeNode childUser;
    private DefaultMutableTreeNode childSess;

    /**
     * Read-only description of the selected node, filled by valueChanged.
     */
    private JTextArea nfoText;

    /**
     * GameNode of the last selected tree node, or null before any selection; list nodes are stored
     * here too, but the Send button ignores them.
     */
    private GameNode gn;

    public PanelStats(final GUI gui) {

        this.gui = gui;
        super.setLayout(new GridLayout(2,1));

        JPanel pan = new JPanel(new GridLayout(1,2));
        pan.setBorder(new TitledBorder(getString("Stats.Session")));

        // The root is hidden below, so the user and session list nodes appear as top-level
        // entries.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
        childUser = new DefaultMutableTreeNode(new UListNode(getString("Stats.UserNode")));

        childSess = new DefaultMutableTreeNode(new SListNode(getString("Stats.SessionNode")));
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        root.add(childUser);
        root.add(childSess);
        // The root is expanded so its two children are shown even though the root itself is not.
        tree.expandPath(new TreePath(root));
        tree.setRootVisible(false);

        tree.putClientProperty ("JTree.lineStyle", "Angled");

        // Leaf status now follows each node's allowsChildren flag: user and player nodes are built
        // with false and get the leaf icon, while an empty session still shows a folder.
        treeModel.setAsksAllowsChildren(true);

        tree.addTreeSelectionListener(this);
        DefaultTreeCellRenderer iconRenderer = new DefaultTreeCellRenderer();
        iconRenderer.setLeafIcon(getImg("oman.gif"));
        iconRenderer.setOpenIcon(getImg("fopen.gif"));
        iconRenderer.setClosedIcon(getImg("fclosed.gif"));
        tree.setCellRenderer(iconRenderer);

        pan.add(new JScrollPane(tree));

        this.nfoText = new JTextArea();
        this.nfoText.setEditable(false);
        pan.add(new JScrollPane(nfoText));

        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(new TitledBorder(getString("Stats.Chat")));
        JPanel pan2 = new JPanel();
        final JTextField txtChat = new JTextField(20);
        pan2.add(txtChat);
        final JButton btnSendChat = new JButton(getString("Stats.SendChat"));
        pan2.add(btnSendChat);
        final JButton btnExpand = new JButton(getString("Stats.Expand"));
        pan2.add(btnExpand);
        panel.add(pan2, BorderLayout.NORTH);
        jta = new JTextArea();
        jta.setEditable(false);
        panel.add(new JScrollPane(jta), BorderLayout.CENTER);
        btnSendChat.addActionListener(new ActionListener() {

                                          public void actionPerformed(ActionEvent event) {
                                              String text = txtChat.getText();
                                              // Sends only non-empty text to a selected user,
                                              // session or player; the field is cleared and the
                                              // line is echoed into the history with the node's
                                              // name.
                                              if (!text.equals("") && gn!=null && !gn.isListNode()) {
                                                  txtChat.setText("");
                                                  gn.sendChat(text);
                                                  jta.append("to "+gn.toString()+": "+text+GUI.eol);
                                              }
                                          }
                                      });
        btnExpand.addActionListener(new ActionListener() {
                                        public void actionPerformed(ActionEvent event) {
                                            JButton b = (JButton)event.getSource();
                                            // The direction is chosen by the button's current
                                            // caption, which is swapped between the localized
                                            // Expand and Impand texts.
                                            if(b.getText().equals(getString("Stats.Expand"))) {
                                                gui.setSize(new Dimension(840,400));
                                                gui.getContentPane().setSize(new Dimension(700,400));
                                                // Expanding sets the window to 840 by 400 and adds
                                                // the log panel to the east region of the content
                                                // pane.
                                                gui.getContentPane().add(gui.getLogPanel(), BorderLayout.EAST);
                                                b.setText(getString("Stats.Impand"));
                                            } else {
                                                // Collapsing only sets the window back to 420 by
                                                // 400; the log panel stays in the content pane.
                                                gui.setSize(new Dimension(420,400));
                                                b.setText(getString("Stats.Expand"));
                                            }

                                        }
                                    });

        super.add(pan);
        super.add(panel);


    }

    /**
     * Adds one childless node per user the server lists; it does nothing while the GUI has no
     * server.
     */
    private void plantUserTree (DefaultMutableTreeNode root) {
        if(gui.getServer()==null )
            return;
        Iterator iter = gui.getServer().getAllUsers().iterator();
        while(iter.hasNext()) {
            root.add(new DefaultMutableTreeNode(new UserNode((User)iter.next()), false));
        }
    }

    private void plantSessionTree (DefaultMutableTreeNode root) {
        if(gui.getServer()==null )
            return;
        // One node per session in the TreeSet's order, and under each a childless node for every
        // player from listPlayers.
        TreeSet ts = gui.getServer().getAllSessions();
        Iterator iter = ts.iterator();
        while(iter.hasNext()) {
            Session s = (Session)iter.next();
            DefaultMutableTreeNode sess = new DefaultMutableTreeNode(new SessionNode(s));
            root.add(sess);

            Iterator iter2 = s.listPlayers().iterator();
            while(iter2.hasNext()) {
                sess.add(new DefaultMutableTreeNode(new PlayerNode((Player)iter2.next()), false));
            }
        }
    }

    public void replantSessions() {
        // Children are replaced, not merged, so stale sessions disappear; treeChanged then has the
        // model redraw this branch.
        childSess.removeAllChildren();
        plantSessionTree(childSess);
        treeChanged(childSess);
    }
    public void replantUsers() {
        childUser.removeAllChildren();
        plantUserTree(childUser);
        treeChanged(childUser);
    }

    /**
     * The server calls the replant methods from its own threads; the tree learns of the new nodes
     * in the event dispatch thread.
     */
    private void treeChanged(final DefaultMutableTreeNode node) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((DefaultTreeModel)tree.getModel()).nodeStructureChanged(node);
            }
        });
    }



    /**
     * Looks the sender up by public id so the history shows the sender's user name.
     */
    public void incomingMsg(int senderId, String msg) {
        String name = gui.getServer().getUserFromPublicId(senderId).getUserName();
        jta.append("from " + name + ": " + msg + GUI.eol);
    }

    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
        // A cleared selection has no node.
        if (node == null) return;
        try {
            // A user object that is not a GameNode throws here, and the error is reported through
            // Debug.addError instead of being passed on.
            gn = (GameNode)node.getUserObject();
            if(gn.isListNode())
                nfoText.setText("");
            else
                nfoText.setText(gn.getInfoText());
        } catch (Exception ex) {
            Debug.addError(this, "valueChanged", node.getUserObject().toString() + " casted wrong...", ex);
        }
    }

    /**
     * List nodes carry no game object, so they pass null and report themselves as list nodes.
     */
    private class SListNode extends GameNode {

        public SListNode(String name) {
            super(name, null);
        }
        public void plant(DefaultMutableTreeNode node) {
            plantSessionTree(node);
        }

        public boolean isListNode() {
            return true;
        }
    }

    private class UListNode extends GameNode {

        public UListNode(String name) {
            super(name, null);
        }
        public void plant(DefaultMutableTreeNode node) {
            plantUserTree(node);
        }

        public boolean isListNode() {
            return true;
        }
    }

    private class SessionNode extends GameNode {

        public SessionNode(Session s) {
            super(s.getSessionName(), s);
        }

        /**
         * Joins the game log lines kept by the log panel under this session's id, each followed by
         * GUI.eol; for example lines "a" and "b" give "a", eol, "b", eol.
         */
        public String getInfoText() {
            String result = "";
            Session s = (Session)this.o;
            Iterator iter = ((ArrayList)gui.getLogPanel().gameLogs.get(new Integer(s.getSId()))).iterator();
            while(iter.hasNext()) {
                result+=iter.next()+GUI.eol;
            }
            return result;
        }

        public void sendChat(String str) {
            Session s = (Session)this.o;
            // Sends the chat to every member of the session instead of to a single player.
            s.sendMessageToAll(1, new ChatInfo(0, str));
        }
    }

    private class PlayerNode extends GameNode {

        public PlayerNode(Player p) {
            super(p.getUser().getUserName(), p);
        }

        /**
         * Builds one labelled line per PlayerInfo field, read from the player's user when the node
         * is selected.
         */
        public String getInfoText() {
            String result = "";
            Player p = (Player)this.o;
            PlayerInfo pinfo = p.getUser().getPlayerInfo();

            result += "Name: " + pinfo.name + GUI.eol;
            result += "ID: " + pinfo.playerId + GUI.eol;
            result += "CurrentDice: " + pinfo.currentDice + GUI.eol;
            result += "State: " + pinfo.state + GUI.eol;
            result += "NumerOfCards: " + pinfo.numberOfCards + GUI.eol;
            result += "X-Coord: " + pinfo.x + GUI.eol;
            result += "Y-Coord: " + pinfo.y + GUI.eol;

            return result;
        }
        public void sendChat(String str) {
            Player p = (Player)this.o;
            // Sends the chat to this player only.
            p.send(1, new ChatInfo(0, str));
        }
    }

    private class UserNode extends GameNode {
        public UserNode(User u) {
            super(u.getUserName(), u);
        }

        /**
         * Shows the user's name, public id and user id, one per line.
         */
        public String getInfoText() {
            String result = "";
            User u = (User)this.o;
            result += "UserName: " + u.getUserName() + GUI.eol;
            result += "PublicId: " + u.getPublicId() + GUI.eol;
            result += "UserId: " + u.getUId() + GUI.eol;

            return result;
        }

        public void sendChat(String str) {
            User u = (User)this.o;
            // Sends the chat to this user only.
            u.send(1, new ChatInfo(0, str));
        }
    }

    private String getString(String key) {
        return GUI.getString(key);
    }
    private ImageIcon getImg(String key) {
        return GUI.getImg(key);
    }
}
