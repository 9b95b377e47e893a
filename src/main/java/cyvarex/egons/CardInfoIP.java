/*
 * Collects one card as owner id, card type and item, stacked vertically under a caption, and turns
 * the selection into a CardInfo. The item box listens to the type box, so changing the type resets
 * the item choice to the first entry of that group.
 */
package cyvarex.egons;

import cyvarex.info.CardInfo;
import cyvarex.info.CyvarexInfo;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;

class CardInfoIP extends InfoPanel{
	protected PublicIdControl owner;
	protected CardTypeControl type;
	protected CardItemControl item;

	public CardInfoIP(String s){
		owner = new PublicIdControl();
		type = new CardTypeControl();
		// The item box gets the type box so it can register for its changes.
		item = new CardItemControl(type);
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.setPreferredSize(new Dimension(400,100));
		this.add(new JLabel(s));
		this.add(new JLabel("owner:"));
		this.add(owner);
		this.add(new JLabel("type:"));
		this.add(type);
		this.add(new JLabel("item:"));
		this.add(item);
	}

	public CyvarexInfo getInfo()throws PanelDataNotValidException{
		// With ZUFALL selected, the type is drawn once at random, and the item belongs to it.
		int t = type.getInt();
		return new CardInfo(owner.getInt(), t, item.getInt(t));
	}
}
