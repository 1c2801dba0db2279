/*
 * Shows a modal About box: its text is an HTML string set as a JOptionPane message, with the
 * window's large icon and its frame as the owner. A LinkClickListener is passed to
 * SwingUtils.addMouseListenerRecursive for the dialog's content pane, and that listener opens a
 * fixed web address in the browser on mouse release. The dialog is shown after the listener is
 * added.
 */
package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.belrevel.swing.SwingUtils;

/** <p>Action for showing an About dialog.</p> 
 */
final class AboutAction extends AbstractAction {

	/** internal use: application frame */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 * @param title action title
	 */
	AboutAction(ArchiveWindow window, String title) {
	
		super(title);
		this.window = window;
	}

	/** <p>Show the About dialog.</p>
	 * @param e event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		StringBuilder sb = new StringBuilder();
		
		// The leading <html> tag makes the option pane's label render the text as HTML, so the
		// headings, centred paragraphs and anchor take effect instead of showing as literal tags.
		sb.append("<html>");
		sb.append("<body>");
		
		sb.append("<h1 align=center>Archive Reader</h1>");
		sb.append("<br><br>");
		sb.append("<p align=center>");
		sb.append("Version 0.2.0<br>");
		sb.append("2019-01-05");
		sb.append("</p>");
		
		sb.append("<br>");
		
		sb.append("<p align=center>Copyright 2019 Acme Archives</p>");
		sb.append("<p align=center><a href=\"https://www.acme-archives.example/\">https://www.acme-archives.example/</a></p>");
		
		sb.append("<br><br>");
		sb.append("<p>Uses the riscosarc project by Alex Sample</p>");
		sb.append("<br><br>");
		
		sb.append("</body>");
		sb.append("</html>");
		
		// PLAIN_MESSAGE drops the standard message-type icon, so the supplied large icon is the
		// only one shown. DEFAULT_OPTION gives a single OK button.
		JOptionPane optPane = new JOptionPane(sb.toString(), JOptionPane.PLAIN_MESSAGE,
				JOptionPane.DEFAULT_OPTION, window.largeIcon);
		JDialog aboutDialog = optPane.createDialog(window.frame, "About Archive Reader");
		// An anchor in label HTML does not react to clicks, so this listener provides the link
		// behaviour; it ignores where the click lands.
		SwingUtils.addMouseListenerRecursive(aboutDialog.getContentPane(), new LinkClickListener(this));
		aboutDialog.setVisible(true);
	}
}
