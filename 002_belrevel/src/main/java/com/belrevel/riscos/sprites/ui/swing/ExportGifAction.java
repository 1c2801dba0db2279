package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.scroll.chooser.FileDialogs;
import com.belrevel.riscos.sprites.Sprite;
import com.belrevel.riscos.sprites.SpriteConverter;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Action for exporting a sprite to a GIF image file. 
 */
final class ExportGifAction extends AbstractAction {
    
    /** Parent frame. */
    private SpriteViewer viewer;
    
    /** Sprite cell to export. */
    private final SpriteComponent sprite;
    
    /**
     * Constructs a sprite export action.
     * 
     * @param dialogOwner  parent frame
     * @param actionName   action name
     * @param exportSprite a single sprite cell
     */
    ExportGifAction(
            SpriteViewer dialogOwner, 
            String actionName,
            SpriteComponent exportSprite) {
        
        super(actionName);
        viewer = dialogOwner;
        sprite = exportSprite;
    }
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(
            final ActionEvent actionEvent) {
        
        // Convert the sprite's data to the desired image format
        // at any stage we must fail gracefully
        try {
            // This is null only if the cell is not a SpriteComponent; the action then silently does
            // nothing.
            Sprite s = SpriteViewer.getSpriteOf(sprite);
            if (s == null) {
                return;
            }
            // Show dialog to allow user to choose file to write to
            JFileChooser fileDialog = FileDialogs.getChooser("gif_export");
            fileDialog.setDialogTitle("Export as GIF");
            fileDialog.setFileFilter(FileDialogs.getFilter(".gif", "GIF format images"));
            // The name is taken from the sprite, for example sprite "ship" gives "ship.gif". It
            // goes into lastDirectory when one is remembered; otherwise the bare name is left to
            // the chooser.
            File suggestedFile =  new File(s.getName() + ".gif");  
            if (viewer.lastDirectory != null) {
                suggestedFile = new File(viewer.lastDirectory, suggestedFile.getName());
            }
            // showSaveDialog is given the cell, not the frame, so the dialog is placed relative to
            // the sprite that was clicked.
            fileDialog.setSelectedFile(suggestedFile);
            // Now show dialog and handle selection
            if (fileDialog.showSaveDialog(sprite) == JFileChooser.APPROVE_OPTION) {

                File toFile = fileDialog.getSelectedFile();
                // Remembered before writing, so the next export is suggested in this directory.
                viewer.rememberDirectory(toFile);
                // A false result from writeImage shows nothing; only success is reported.
                if (SpriteConverter.writeImage(s, "gif", toFile)) {
                    viewer.showMessage("Conversion to GIF successful, saved as " + toFile.getAbsolutePath());
                }
            }
        } catch (final IOException ioe) {
            // Only IOException is caught here; other exceptions propagate to the event dispatch
            // thread.
            viewer.showError("Error exporting GIF", ioe);
        }
    }
}
