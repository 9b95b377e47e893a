package cyvarex.egons;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
* 
* Dieses Label zeigt das Spielfeld an.
*/
class SpielFeldControl extends JLabel  implements MouseListener {
	/**
	* Eingabefeld für die X Koordinate
	*/
	private JTextField x;
	
	/**
	* Eingabefeld für die Y Koordinate
	*/
	private JTextField y;
	
	/**
	* 
	* Konstruktor, der das Layout erstellt
	*/
	public SpielFeldControl(JTextField x, JTextField y) {
		super();
		setPreferredSize(new Dimension(300,300));
		// Must follow setPreferredSize, since the image is scaled to the preferred 300x300.
		setIcon(getImg("spielfeld.jpg", (int)getPreferredSize().getWidth(), (int)getPreferredSize().getHeight()));
		addMouseListener(this);
		this.x = x;
		this.y = y;
	}
	
	/**
	 * 
	 * lädt ein Bild
	 */
	private static ImageIcon getImg(String fileName, int x, int y){
		ImageIcon icon = null;
		try{
			
			// Path is resolved by the system class loader from the classpath root.
			URL imageURL = ClassLoader.getSystemResource("cyvarex/egons/res/img/"+fileName);
			Image img = Toolkit.getDefaultToolkit().getImage(imageURL);
			img = img.getScaledInstance(x, y, java.awt.Image.SCALE_SMOOTH);
			icon = new ImageIcon(img);
		}
		catch(Exception e){
			// The failure is only logged and null is returned, so the label shows no icon.
			Debug.addError("GUI", "getImg", "Image <"+fileName+"> not found", e);
		}
		return icon;
	}
	
	/**
	* 
	* Bei einem Klick auf das Spielfeld werden mit den entsprechenden Koordinaten nachher direkt als Integerwerte in den x und y Feldern des
	* InfoPanels ausgefüllt
	*/
	public void mouseClicked(MouseEvent evt){
		int spielfeldWidth, spielfeldHeight;
		spielfeldWidth = 26;
		spielfeldHeight = 25;
		
		// Maps the pixel to one of 26 columns. At width 300 a click at x=150 gives 150/(300/26) =
		// 13.
		x.setText(((int)(evt.getX()/(this.getSize().getWidth()/spielfeldWidth)))+"");
		// Maps to one of 25 rows. At height 300 a click at y=150 gives 150/12 = 12.5, truncated to
		// 12.
		y.setText(((int)(evt.getY()/(this.getSize().getHeight()/spielfeldHeight)))+"");
	}
	
	/**
	* 
	* leeres Ereignis
	*/
	public void mouseEntered(MouseEvent evt){}
	/**
	* 
	* leeres Ereignis
	*/
	public void mouseExited(MouseEvent evt){}
	/**
	* 
	* leeres Ereignis
	*/
	public void mousePressed(MouseEvent evt){}
	/**
	* 
	* leeres Ereignis
	*/
	public void mouseReleased(MouseEvent evt){}
}
