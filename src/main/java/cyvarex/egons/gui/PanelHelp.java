/*
 * Help tab that shows the HTML help start page from the class path in a read-only editor pane and
 * follows clicked links inside it. If the page cannot be loaded, the error is logged and the panel
 * stays empty. Frame-targeted links are passed to the HTML document so that only the target frame
 * changes. Other links replace the whole page, and a link that fails to load is logged.
 */
package cyvarex.egons.gui;

import cyvarex.egons.Debug;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

public class PanelHelp extends JPanel implements HyperlinkListener {
	
	private JEditorPane htmlPane;
	
	/**
	 * PanelHelp: Lädt ein PanelHelp inkl. Navigation von HTML Datein 
	 *
	 */
	public PanelHelp() {
		super();
		setLayout(new BorderLayout());
		URL helpURL = null;
		try {			
			helpURL = ClassLoader.getSystemResource("cyvarex/egons/res/html/index.html");
			htmlPane = new JEditorPane(helpURL);
			htmlPane.setEditable(false);
			htmlPane.addHyperlinkListener(this);
			add(new JScrollPane(htmlPane),BorderLayout.CENTER);
		} catch (Exception e) {
			// helpURL is still null if the resource lookup itself failed, so the fixed path is
			// reported instead.
			String file = (helpURL != null) ? helpURL.getFile() : "cyvarex/egons/res/html/index.html";
			Debug.addError("this","getHelpTab", "Datei "+file+" nicht gefunden", e);
		}		
	}
	
	/**
	 * PanelHelp: Überprüft ob ein Hyperlink in der HTML Datei angeklickt wurde
	 * und falls ja lade die eingebettete Seite.
	 * 
	 */
	public void hyperlinkUpdate(HyperlinkEvent he) {
		HyperlinkEvent.EventType type = he.getEventType();
		// Only clicks count; hover enter and exit events are ignored.
		if (type == HyperlinkEvent.EventType.ACTIVATED) {
			if (he instanceof HTMLFrameHyperlinkEvent) {
				HTMLFrameHyperlinkEvent hfhle = (HTMLFrameHyperlinkEvent)he;
				HTMLDocument hdoc = (HTMLDocument)htmlPane.getDocument();
				// The document reloads just the target frame instead of the whole pane.
				hdoc.processHTMLFrameHyperlinkEvent(hfhle);
				} else {
					try {
						htmlPane.setPage(he.getURL());
					} catch (Exception e) {
						Debug.addError(this, "createHyperLinkListener", "Link "+he.getDescription()+" nicht gefunden", e);
					}
				}
		}
	}	
}
