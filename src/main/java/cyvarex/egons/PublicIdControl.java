/*
 * A combo box of player names kept in step with DemoClient.users. Each instance adds itself to the
 * static controls list. After each player list, the Runner calls reloadAll, which refills every
 * control with the names in list order plus a final Zufall entry. getInt maps the selected index
 * back to that player's id through the same list; the last entry gives a random id from 0 to 1000.
 */
package cyvarex.egons;

import cyvarex.info.PlayerInfo;

import javax.swing.JComboBox;

class PublicIdControl extends JComboBox {
    public static java.util.ArrayList publicIds = new java.util.ArrayList();
    public static java.util.ArrayList controls = new java.util.ArrayList();

    public static void reloadAll() {
    	java.util.Iterator it = controls.iterator();
    	while (it.hasNext()) {
    		PublicIdControl pic = (PublicIdControl)it.next();
    		pic.removeAllItems();
    		java.util.Iterator it2 = DemoClient.users.iterator();
    		while (it2.hasNext()) {
    			pic.addItem(((PlayerInfo)it2.next()).name);
    		}
    		pic.addItem("Zufall");
    	}
    }
    
    public PublicIdControl() {
        super(publicIds.toArray());
        controls.add(this);
        this.setMaximumSize(this.getPreferredSize());
    }
    
    public int getInt() throws PanelDataNotValidException {
        int sel;
        if (this.getSelectedIndex()==this.getItemCount()-1) {
        	sel = (int) java.lang.Math.round(Math.random() * 1000);
        } else {
        	sel = ((PlayerInfo)DemoClient.users.get(this.getSelectedIndex())).playerId;
        }
        return sel;
    }
}
