package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.swing.SwingUtils;
import com.belrevel.text.TextViewerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Menu action to display the text read me file in dialog.
 */
final class ReadMeAction extends AbstractAction {
    /** The parent frame. */
    private SpriteViewer viewer;
    
    /**
     * Action constructor.
     * 
     * @param dialogOwner parent frame
     * @param actionName  action name
     */
    ReadMeAction(
            SpriteViewer dialogOwner, 
            String actionName) {
        super(actionName);
        viewer = dialogOwner;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        // Create dialog frame to render content of ReadMe file
        JDialog readMeDialog = new JDialog (viewer.frame, false);
        // The dialog is non-modal and disposed on close; each invocation builds a fresh dialog, so
        // several may be open at once.
        readMeDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        readMeDialog.setTitle("Sprite Viewer - ReadMe");
        // Display ReadMe content
        final TextViewerPanel readMePanel = new TextViewerPanel();
        readMePanel.loadResource("/ReadMe.txt");
        readMeDialog.setContentPane(readMePanel);
        readMeDialog.pack();
        // The packed width is kept, but the height is capped at 10 pixels below the frame height.
        // For example, a 480-high frame and a packed height of 700 give 470.
        readMeDialog.setSize(readMeDialog.getWidth(), 
                Math.min(viewer.frame.getHeight() - 10, readMeDialog.getHeight()));
        // Position new dialog relative to main window
        SwingUtils.centerOn(readMeDialog, viewer.frame);
        // The dialog is shown only after sizing and positioning, so it does not jump on screen.
        readMeDialog.setVisible(true);
    }
}
