/*
 * Toggles drawing of sprite bounding boxes from a check box menu item, keeping the flag on the
 * viewer so files loaded later start with the same setting.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

final class BoundingBoxAction extends AbstractAction {
	private SpriteViewerFrame viewer = null;

	BoundingBoxAction(SpriteViewerFrame frame, String displayName) {
		super(displayName);
		this.viewer = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JCheckBoxMenuItem) {
			// The item has already changed its selected state by the time the action fires.
			viewer.showBoundingBox = ((JCheckBoxMenuItem) e.getSource()).isSelected();
			if (viewer.spriteView != null) {
				viewer.spriteView.setHighlighted(viewer.showBoundingBox);
			}
			viewer.frame.revalidate();
		}
	}
}
