/*
 * Lets the user pick a background colour, stores it on the viewer so files loaded later use it,
 * and applies it to the current sprite view if there is one.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;

final class BackgroundColourAction extends AbstractAction {
    private SpriteViewerFrame viewer = null;

    BackgroundColourAction(SpriteViewerFrame frame, String displayName) {
        super(displayName);
        this.viewer = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Color c;
        // The current colour is preselected; showDialog returns null on cancel, which leaves
        // everything unchanged.
        if ((c = JColorChooser.showDialog(viewer.frame, "Choose background colour", viewer.background)) != null) {
            viewer.background = c;
            if (viewer.spriteView != null) {
                viewer.spriteView.setBackgroundColor(viewer.background);
            }
        }
    }
}
