/*
 * Ends the application at once with status 0, without asking the user first.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ExitAction extends AbstractAction {
	private SpriteViewerFrame frame = null;

	ExitAction(SpriteViewerFrame frame, String displayName) {
		super(displayName);
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent ev) {
		System.exit(0);
	}
}
