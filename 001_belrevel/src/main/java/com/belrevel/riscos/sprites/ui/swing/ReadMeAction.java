/*
 * Each time it runs, opens a new non-modal window showing the bundled ReadMe text, centred on the
 * main frame and disposed when closed.
 */
package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.text.TextViewerPanel;
import com.belrevel.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

final class ReadMeAction extends AbstractAction {
	private SpriteViewerFrame viewer = null;

	ReadMeAction(SpriteViewerFrame frame, String displayName) {
		super(displayName);
		this.viewer = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JDialog readMeDialog = new JDialog(viewer.frame, false);
		readMeDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		readMeDialog.setTitle("Sprite Viewer - ReadMe");
		
		TextViewerPanel readMePanel = new TextViewerPanel();
		readMePanel.loadResource("/ReadMe.txt");
		readMeDialog.setContentPane(readMePanel);

		readMeDialog.pack();
		// The height is capped at 10 pixels less than the frame: with a 480-pixel frame, a packed
		// height of 700 becomes 470, while 300 stays.
		readMeDialog.setSize(readMeDialog.getWidth(), Math.min(viewer.frame.getHeight() - 10, readMeDialog.getHeight()));
		
		// Center the dialog on the main frame:
		SwingUtils.centerOn(readMeDialog, viewer.frame);
		
		readMeDialog.setVisible(true);
	}
}
