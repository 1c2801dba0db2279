/*
 * Exports the sprite of one SpriteComponent as a JPEG file: a save dialog is prefilled with the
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
 * Exports a sprite as a JPEG image.
 */
final class ExportJpegAction extends AbstractAction {
    private SpriteComponent sprite;
    private SpriteViewerFrame viewer;

    ExportJpegAction(SpriteViewerFrame viewer, String displayName, SpriteComponent sprite) {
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
                JFileChooser chooser = FileDialogs.getChooser("jpeg_export");
                chooser.setDialogTitle("Export as JPEG");
                // The filter accepts both ".jpeg" and ".jpg", while the suggested name and the
                // writer format use "jpg".
                chooser.setFileFilter(FileDialogs.getFilter(new String[] { ".jpeg", ".jpg" }, "JPEG format images"));
                // A sprite "ship" with lastDirectory /tmp/out is suggested as /tmp/out/ship.jpg;
                // without a known folder the bare name is used.
                File file = new File(s.getName() + ".jpg");
                if (viewer.lastDirectory != null) {
                    file = new File(viewer.lastDirectory, file.getName());
                }
                chooser.setSelectedFile(file);
                if (chooser.showSaveDialog(sprite) == JFileChooser.APPROVE_OPTION) {
                    File chosenOutFile = chooser.getSelectedFile();
                    // Recorded before the write, so the folder is kept even when writing fails.
                    viewer.rememberDirectory(chosenOutFile);
                    // When writeImage returns false, no message appears.
                    if (SpriteConverter.writeImage(s, "jpg", chosenOutFile)) {
                        viewer.showMessage("Conversion to JPEG successful, saved as " + chosenOutFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException ex) {
            viewer.showError("Error exporting JPEG", ex);
        }
    }
}
