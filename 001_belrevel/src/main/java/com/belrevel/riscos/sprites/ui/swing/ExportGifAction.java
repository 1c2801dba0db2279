/*
 * Exports the sprite of one SpriteComponent as a GIF file: a save dialog is prefilled with the
 * sprite's name, the chosen folder is stored on the viewer, SpriteConverter writes the image, and
 * success or an I/O error is reported.
 */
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
 * Exports a sprite as a GIF image.
 */
final class ExportGifAction extends AbstractAction {
    private SpriteComponent sprite;
    private SpriteViewerFrame viewer;

    ExportGifAction(SpriteViewerFrame viewer, String displayName, SpriteComponent sprite) {
        super(displayName);
        this.viewer = viewer;
        this.sprite = sprite;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            Sprite s;
            // Does nothing when the component has no sprite.
            if ((s = SpriteViewerFrame.spriteOf(sprite)) != null) {
                JFileChooser chooser = FileDialogs.getChooser("gif_export");
                chooser.setDialogTitle("Export as GIF");
                chooser.setFileFilter(FileDialogs.getFilter(".gif", "GIF format images"));
                // The suggested name is the sprite name plus ".gif", placed in lastDirectory when
                // one is known; a sprite "ship" with folder /tmp/out becomes /tmp/out/ship.gif.
                File file = new File(s.getName() + ".gif");
                if (viewer.lastDirectory != null) {
                    file = new File(viewer.lastDirectory, file.getName());
                }
                chooser.setSelectedFile(file);
                if (chooser.showSaveDialog(sprite) == JFileChooser.APPROVE_OPTION) {
                    File chosenOutFile = chooser.getSelectedFile();
                    // Recorded before the write, so the folder is kept even when writing fails.
                    viewer.rememberDirectory(chosenOutFile);
                    // When writeImage returns false, no message appears.
                    if (SpriteConverter.writeImage(s, "gif", chosenOutFile)) {
                        viewer.showMessage("Conversion to GIF successful, saved as " + chosenOutFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException ex) {
            viewer.showError("Error exporting GIF", ex);
        }
    }
}
