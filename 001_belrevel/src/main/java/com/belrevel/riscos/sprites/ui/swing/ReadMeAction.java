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
		// The dialog is non-modal and disposed on close, so each invocation opens a new,
		// independent window.
		JDialog aboutDialog = new JDialog(viewer.frame, false);
		aboutDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		aboutDialog.setTitle("Sprite Viewer - ReadMe");
		
		TextViewerPanel tp = new TextViewerPanel();
		tp.loadResource("/ReadMe.txt");
		aboutDialog.setContentPane(tp);

		aboutDialog.pack();
		// The height is capped at 10 pixels less than the main frame. For example, a frame 480
		// high and packed text 900 high give a dialog 470 high.
		aboutDialog.setSize(aboutDialog.getWidth(), Math.min(viewer.frame.getHeight() - 10, aboutDialog.getHeight()));
		
		// Center the dialog on the main frame:
		SwingUtils.centerOn(aboutDialog, viewer.frame);
		
		aboutDialog.setVisible(true);
	}
}
