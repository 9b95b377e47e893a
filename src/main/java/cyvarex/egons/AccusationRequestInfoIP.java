/*
 * Builds an accusation request from three card forms labelled who, where and how, each with owner,
 * type and item.
 */
package cyvarex.egons;

import cyvarex.info.AccusationRequestInfo;
import cyvarex.info.CardInfo;
import cyvarex.info.CyvarexInfo;

import java.awt.GridLayout;

class AccusationRequestInfoIP extends InfoPanel{
	private CardInfoIP who;
	private CardInfoIP where;
	private CardInfoIP how;

	public AccusationRequestInfoIP(){
		GridLayout gl = new GridLayout();
		gl.setColumns(2);
		this.setLayout(gl);

		who = new CardInfoIP("who: ");
		where = new CardInfoIP("where : ");
		how = new CardInfoIP("how :");

		this.add(who);
		this.add(where);
		this.add(how);
	}

	/**
	 * Reads the forms in the order who, where, how, and passes on any PanelDataNotValidException
	 * they throw.
	 */
	public CyvarexInfo getInfo() throws PanelDataNotValidException{
		return new AccusationRequestInfo(
			(CardInfo)who.getInfo(),
			(CardInfo)where.getInfo(),
			(CardInfo)how.getInfo());
	}
}
