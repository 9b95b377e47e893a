/*
 * Base for the nodes shown in the server's tree views. It pairs a label, returned by toString,
 * with the wrapped object, and its other hooks default to empty results or no action.
 */
package cyvarex.egons.gui;

import javax.swing.tree.DefaultMutableTreeNode;

abstract class GameNode{
	
	private String name;
	protected Object o;
	
	public GameNode(String name, Object o){
		this.name=name;
		this.o=o;
	}
	
	public Object getObject(){
		return o;
	}
	
	public String getInfoText(){
		return "";
	}
	
	public String toString(){
		return name;
	}
	
	public boolean isListNode(){
		return false;
	}
	
	public void sendChat(String text){
		
	}
	
	public void plant(DefaultMutableTreeNode parent){
	}
}
