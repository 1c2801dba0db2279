package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for "File > Exit".
 */
final class ExitAction extends AbstractAction {
    
    /** Owner frame. Currently unused. */
    @SuppressWarnings("unused")
    private SpriteViewer viewer;
    
    /**
     * Constructs an "Exit" action.
     * 
     * @param dialogOwner owner frame
     * @param actionName  action name
     */
    ExitAction(
            SpriteViewer dialogOwner, 
            String actionName) {
        
        super(actionName);
        viewer = dialogOwner;
    }
    
    /**
     * Ends the program with status 0, as closing the frame does.
     * 
     * @param actionEvent event
     */
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        System.exit(0);
    }
}
