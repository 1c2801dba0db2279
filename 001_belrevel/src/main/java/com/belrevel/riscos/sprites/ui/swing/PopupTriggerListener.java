/*
 * Shows the given popup menu at the mouse position when the platform's popup gesture occurs on the
 * component the listener is attached to.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup context menu.
 */
final class PopupTriggerListener extends MouseAdapter {
	private JPopupMenu menu = null;
	@SuppressWarnings("unused")
	private SpriteViewerFrame viewer = null;

	public PopupTriggerListener(SpriteViewerFrame viewer, JPopupMenu menu) {
		super();
		this.viewer = viewer;
		this.menu = menu;
	}

	private void showPopupIfTriggered(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
	
	/**
	 * Both press and release are checked because platforms differ in which of the two reports the
	 * popup trigger.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		showPopupIfTriggered(e);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		showPopupIfTriggered(e);
	}
}
