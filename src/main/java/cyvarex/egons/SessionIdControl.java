package cyvarex.egons;

import cyvarex.info.SessionInfo;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComboBox;

/**
* 
* Erweiterte ComboBox, die eine auswahl der Id's repräsentiert
*/
class SessionIdControl extends JComboBox {
	/**
	* Liste, der zulässigen Session Id's
	*/
	public static ArrayList sessionIds = new ArrayList();
	
	/**
	* All existierende Controls werden hier gesammelt damit sie einfach mit reloadAll angepasst werden können.
	*/
	public static ArrayList controls = new ArrayList();
	
	/**
	* 
	* Lade neue Session Namen
	*/
	public static void reloadAll(){
		// Rebuilds every registered control from DemoClient.sessions, so list positions match
		// session indices.
		SessionIdControl control;
		for(Iterator it = SessionIdControl.controls.iterator();it.hasNext();){
			control = (SessionIdControl)it.next();
			control.removeAllItems();
			
			for(Iterator it2 = DemoClient.sessions.iterator();it2.hasNext();){
				control.addItem(((SessionInfo)it2.next()).sessionName);
			}
			
			// Appended last on purpose: getInt treats the final index as the random choice.
			control.addItem("Zufall");
		}
	}
	
	/**
	* 
	* Konstruktor, erstellt eine Liste mit den bekannten Session Namen
	*/
	public SessionIdControl() {
		// Registered in controls so later reloadAll calls also refresh this box; nothing here
		// removes it.
		super(SessionIdControl.sessionIds.toArray());
		SessionIdControl.controls.add(this);
		// Caps the size at the preferred size so the box is not stretched.
		setMaximumSize(getPreferredSize());
	}
	
	/**
	* 	
	* @return int Id der gewählten Session oder eine zufällige Id, wenn der letzte Eintrag gewählt ist
	*/
	public int getInt() throws PanelDataNotValidException{
		// An empty box gives -1 == -1 and so also returns a random id, in the range 0 to 1000
		// inclusive.
		if(getSelectedIndex()!=this.getItemCount()-1)
			return ((SessionInfo)DemoClient.sessions.get(getSelectedIndex())).sessionId;
		else
			return (int)Math.round(Math.random()*1000);
	}
}
