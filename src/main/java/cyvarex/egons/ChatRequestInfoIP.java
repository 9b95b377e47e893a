/*
 * Form with a receiver id and a message that builds a chat request from them; reload has no
 * effect.
 */
package cyvarex.egons;

import cyvarex.info.ChatRequestInfo;
import cyvarex.info.CyvarexInfo;

import javax.swing.JLabel;

class ChatRequestInfoIP extends InfoPanel{
	private PublicIdControl receiverId;
	private StringControl message;


	public ChatRequestInfoIP(){
		receiverId = new PublicIdControl();
		message = new StringControl();

		this.add(new JLabel("receiverId"));
		this.add(receiverId);

		this.add(new JLabel("message:"));
		this.add(message);
	}

	public void reload(){
	}

	/**
	 * The receiver id is read first, so an invalid id throws before the message is read.
	 */
	public CyvarexInfo getInfo()throws PanelDataNotValidException{
		return new ChatRequestInfo(
			this.receiverId.getInt(),
			this.message.getString()
			);
	}
}
