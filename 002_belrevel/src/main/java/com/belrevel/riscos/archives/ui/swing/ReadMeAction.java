package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

import com.belrevel.swing.SwingUtils;
import com.belrevel.text.TextViewerPanel;

/** <p>Action for showing ReadMe dialog.</p> 
 */
final class ReadMeAction extends AbstractAction {

	/** internal use: application frame */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 * @param title action title
	 */
	ReadMeAction(ArchiveWindow window, String title) {
		
		super(title);
		this.window = window;
	}

	/** <p>Show the ReadMe dialog.</p>
	 * @param e event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Non-modal, so the ReadMe can stay open while the main window is in use.
		JDialog readMeDialog = new JDialog(window.frame, false);
		// Disposed on close; every invocation builds a fresh dialog and reloads the text.
		readMeDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		readMeDialog.setTitle("Archive Reader ReadMe");
		TextViewerPanel readMePanel = new TextViewerPanel();
		readMePanel.loadResource("/ReadMe.txt");
		readMeDialog.setContentPane(readMePanel);
		readMeDialog.pack();
		// Adds 20 pixels of width and caps the height 10 below the frame's. A 600 pixel frame with
		// a packed height of 900 gives 590.
		readMeDialog.setSize(readMeDialog.getWidth() + 20,
				Math.min(window.frame.getHeight() - 10, readMeDialog.getHeight()));
		SwingUtils.centerOn(readMeDialog, window.frame);
		readMeDialog.setVisible(true);
	}
}
