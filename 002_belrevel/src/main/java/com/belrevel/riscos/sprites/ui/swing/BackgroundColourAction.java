package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JColorChooser;

/**
 * This action displays the colour picker dialog and - in case a colour is
 * selected - sets the background colour for rendering the sprite images.
 */
final class BackgroundColourAction extends AbstractAction {

    /** Parent frame. */
    private SpriteViewer viewer;

    /**
     * Constructs a "Background colour" action.
     * 
     * @param dialogOwner
     *            parent frame
     * @param actionName
     *            action name
     */
    BackgroundColourAction(
            final SpriteViewer dialogOwner,
            final String actionName) {
        
        super(actionName);
        viewer = dialogOwner;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        
        // Show colour picker dialog and set new colour
        final Color selectedColour = JColorChooser.showDialog(viewer.frame,
                "Choose background colour", viewer.background);
        // A null result means the dialog was cancelled. The initial colour shown is the current
        // background, which is null until one is first chosen.
        if (selectedColour != null) {
            // Colour has been selected, so apply it
            viewer.background = selectedColour;
            // Before any file is loaded there is no canvas; the colour is still kept in
            // viewer.background and applied by loadSprites.
            if (viewer.spriteCanvas != null) {
                viewer.spriteCanvas.setBackgroundColor(viewer.background);
            }
        }
        // When Cancel was pressed, simply do nothing;
        // previous background colour remains active
    }
}
