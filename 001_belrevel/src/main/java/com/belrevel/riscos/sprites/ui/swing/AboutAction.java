/*
 * Shows a modal About box with the application's large icon, a version line and a link, and makes
 * a mouse release inside it open the web page through BrowseUrlListener.
 */
package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.swing.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class AboutAction extends AbstractAction {
	private SpriteViewerFrame viewer = null;

	AboutAction(SpriteViewerFrame frame, String displayName) {
		super(displayName);
		this.viewer = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JOptionPane optionPane = new JOptionPane("<html><body><h1 align=center>Sprite Viewer</h1><br><br>" +
				"<p align=center>Version 0.3.0<p align=center>Copyright 2018 Sample Vendor" +
				"<p align=center><a href=\"https://www.vendor.example/\">https://www.vendor.example/</a><br><br><br><br></body></html>",
				JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, viewer.largeIcon);
		JDialog optionDialog = optionPane.createDialog(viewer.frame, "About Sprite Viewer");
		// The listener has to be attached before setVisible, because the dialog from createDialog
		// is modal and setVisible blocks until the user closes it.
		SwingUtils.addMouseListenerRecursive(optionDialog.getContentPane(), new BrowseUrlListener(this));
		optionDialog.setVisible(true);
	}
}
