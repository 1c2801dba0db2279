package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

/**
 * Action for turning bounding box rendering on or off.
 */
final class BoundingBoxAction extends AbstractAction {
    
    /** The parent frame. */
    private SpriteViewer viewer;
    
    /**
     * Constructs the action.
     * 
     * @param dialogOwner parent frame
     * @param actionName  the action name
     */
    BoundingBoxAction(
            final SpriteViewer dialogOwner, 
            final String actionName) {
        
        super(actionName);
        viewer = dialogOwner;
    }
    
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        
        // The selection state is read from the source item, so the action only works when fired
        // from a JCheckBoxMenuItem.
        if (actionEvent.getSource() instanceof JCheckBoxMenuItem) {
            // Notify canvas to draw bounding boxes
            final JCheckBoxMenuItem cb = (JCheckBoxMenuItem)actionEvent.getSource();
            viewer.showBoundingBox = cb.isSelected();
            // The preference is stored even without a canvas and is applied to the next loaded
            // file.
            if (viewer.spriteCanvas != null) {
                viewer.spriteCanvas.setHighlighted(viewer.showBoundingBox);
            }
            // revalidate the frame
            viewer.frame.revalidate();
        }
    }
}
