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
 * Action for exporting a sprite to a PNG image file. 
 */
final class ExportPngAction extends AbstractAction {
    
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
    ExportPngAction(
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
            JFileChooser fileDialog = FileDialogs.getChooser("png_export");
            fileDialog.setDialogTitle("Export as PNG");
            fileDialog.setFileFilter(FileDialogs.getFilter(".png", "PNG format images"));
            // The name is taken from the sprite, for example sprite "ship" gives "ship.png". It
            // goes into lastDirectory when one is remembered; otherwise the bare name is left to
            // the chooser.
            File suggestedFile =  new File(s.getName() + ".png");  
            if (viewer.lastDirectory != null) {
                suggestedFile = new File(viewer.lastDirectory, suggestedFile.getName());
            }
            // The save dialog is parented to the cell, so it appears relative to the sprite that
            // was clicked.
            fileDialog.setSelectedFile(suggestedFile);
            // Now show dialog and handle selection
            if (fileDialog.showSaveDialog(sprite) == JFileChooser.APPROVE_OPTION) {

                File toFile = fileDialog.getSelectedFile();
                // Remembered before writing, so the next export is suggested in this directory.
                viewer.rememberDirectory(toFile);
                // A false result from writeImage shows nothing; only success is reported.
                if (SpriteConverter.writeImage(s, "png", toFile)) {
                    viewer.showMessage("Conversion to PNG successful, saved as " + toFile.getAbsolutePath());
                }
            }
        } catch (final IOException ioe) {
            // Only IOException is caught; other exceptions propagate to the event dispatch thread.
            viewer.showError("Error exporting PNG", ioe);
        }
    }
}
