package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Action for "File > Open". 
 */
final class OpenAction extends AbstractAction {
    
    /** Owner frame. */
    private SpriteViewer viewer;
    
    /**
     * Constructs an "Open" action.
     * 
     * @param dialogOwner owner frame
     * @param actionName  Action name
     */
    OpenAction(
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
        
        // Check whether the file chooser was already set up
        if (viewer.fileChooser == null) {
            // The chooser is created on first use and kept on the viewer, so later Open dialogs
            // start in the directory last browsed.
            viewer.fileChooser = new JFileChooser();
            viewer.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            viewer.fileChooser.setMultiSelectionEnabled(false);
        }
        // Show the open dialog and check result
        int returnVal = viewer.fileChooser.showOpenDialog(viewer.frame);
        // Cancel or a dialog error leaves the current view unchanged.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = viewer.fileChooser.getSelectedFile();
            // The chooser can return a typed name that does not exist, so the file is checked
            // before loading; the error passes no exception, so no stack trace is printed.
            if (file.exists() && file.isFile() && file.canRead()) {
                // OK, load the file
                viewer.loadFile(file);
            } else {
                // File cannot be read
                viewer.showError("Cannot read selected file "
                        + file.getAbsolutePath(), null);
                return;
            }
        }
    }
}
