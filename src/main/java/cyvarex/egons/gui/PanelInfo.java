/*
 * About panel: it lists the server version and a column of name labels next to a picture label,
 * with a group image at the bottom. Moving the mouse over a name label puts an image and a team
 * text into the picture label. The choice depends only on the first two letters of the label text.
 * Text and images come from the static GUI helpers.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Server;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * PanelInfo: Panel mit den Informationen über das Program.
 *
 */
public class PanelInfo extends JPanel implements MouseMotionListener {
	
	private JLabel lblPic;
	
	public PanelInfo() {
		super();
		setLayout(new BorderLayout());
		JPanel panInfo = new JPanel();
		panInfo.setLayout(new BoxLayout(panInfo,BoxLayout.Y_AXIS)); 	
		lblPic = new JLabel();
		// The version text comes from the server class, so it matches the running build.
		JLabel lblVersion = new JLabel(Server.getVersion());
		JLabel lblRo = new JLabel("Rolf Beispiel");
		JLabel lblAn = new JLabel("Andreas Muster");
		JLabel lblDa = new JLabel("Dirk Mustermann");
		JLabel lblHa = new JLabel("Hannes Probe");
		JLabel lblLa = new JLabel("Lasse Probst");
		JLabel lblGe = new JLabel("Gerd Exempel");
		JLabel lblKa = new JLabel("Karsten Modell");
		JLabel lblDs = new JLabel("Volker Sample");
		// Only these name labels get this listener, so in mouseMoved the event source is always
		// one of them.
		lblRo.addMouseMotionListener(this);
		lblAn.addMouseMotionListener(this);
		lblDa.addMouseMotionListener(this);
		lblHa.addMouseMotionListener(this);
		lblLa.addMouseMotionListener(this);
		lblGe.addMouseMotionListener(this);
		lblKa.addMouseMotionListener(this);
		lblDs.addMouseMotionListener(this);
		panInfo.add(new JLabel(" "));
		panInfo.add(lblVersion);
		panInfo.add(new JLabel(" "));
		panInfo.add(lblRo);
		panInfo.add(lblAn);
		panInfo.add(lblDa);
		panInfo.add(lblHa);
		panInfo.add(lblLa);
		panInfo.add(lblGe);
		panInfo.add(lblKa);
		panInfo.add(lblDs);
		JPanel ppPicInfo = new JPanel(new BorderLayout());
		ppPicInfo.add(panInfo, BorderLayout.WEST);
		// Container.add returns its argument, so the picture label itself is what gets placed at
		// the east edge.
		ppPicInfo.add((new JPanel()).add(lblPic),BorderLayout.EAST);
		add(ppPicInfo,BorderLayout.CENTER);
		add(new JLabel(getImg("servergroup.gif")),BorderLayout.SOUTH);
	}
	
	/**
	 * Dragging leaves the picture as it is; only plain movement updates it.
	 */
	public void mouseDragged(MouseEvent e) {
	}
	
	public void mouseMoved(MouseEvent e) {
		String name = ((JLabel)e.getSource()).getText();
		String imgName = "";
		String grpName = "";
		// The checks go by the first two letters of the label text. A label starting with "Ha"
		// shows hj.gif with "TEAM 4 - GUI". Text with no matching prefix leaves both strings
		// empty, and they are passed on as they are.
		if (name.startsWith("Ro")) {
			imgName = "ra.gif";
			grpName = "TEAM 3 - NETWORK";
		} else if (name.startsWith("Ha")) {
			imgName = "hj.gif";
			grpName = "TEAM 4 - GUI";
		} else if (name.startsWith("La")) {
			imgName = "lh.gif";
			grpName = "TEAM 1 - PLAYER";
		} else if (name.startsWith("Ge")) {
			imgName = "gj.gif";
			grpName = "TEAM 2 - GAMELOGIC";
		} else if (name.startsWith("An")) {
			imgName = "ab.gif";
			grpName = "TEAM 2 - GAMELOGIC";
		} else if (name.startsWith("Ka")) {
			imgName = "kc.gif";
			grpName = "TEAM 4 - GUI";
		} else if (name.startsWith("Di")) {
			imgName = "dd.gif";
			grpName = "TEAM 3 - NETWORK";
		} else if (name.startsWith("Vo")) {
			imgName = "dv.gif";
			grpName = "TEAM 1 - PLAYER";
		}		
		lblPic.setIcon(getImg(imgName));
		lblPic.setText(grpName);
		// The team text sits centered below the image.
		lblPic.setVerticalTextPosition(JLabel.BOTTOM);
		lblPic.setHorizontalTextPosition(JLabel.CENTER);
	}
	
	/**
	 * Delegates to GUI, so missing keys are logged there and yield "(null)".
	 */
	private String getString(String string) {
		return GUI.getString(string);
	}	

	/**
	 * Delegates to GUI, so a missing image is logged there and comes back as null.
	 */
	private ImageIcon getImg(String string) {
		return GUI.getImg(string);
	}
	
}
