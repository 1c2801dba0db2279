/*
 * Exports the sprite shown by one SpriteComponent as a BMP file: it offers a save dialog prefilled
 * with the sprite's name, remembers the chosen folder on the viewer, writes through
 * SpriteConverter and reports success or an I/O error.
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
 * Exports a sprite as a BMP image.
 */
final class ExportBmpAction extends AbstractAction {
    private SpriteComponent sprite;
    private SpriteViewerFrame viewer;

    ExportBmpAction(SpriteViewerFrame viewer, String displayName, SpriteComponent sprite) {
        super(displayName);
        this.viewer = viewer;
        this.sprite = sprite;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            Sprite s;
            // Nothing happens when spriteOf yields no sprite for the component.
            if ((s = SpriteViewerFrame.spriteOf(sprite)) != null) {
                JFileChooser chooser = FileDialogs.getChooser("bmp_export");
                chooser.setDialogTitle("Export as BMP");
                chooser.setFileFilter(FileDialogs.getFilter(".bmp", "BMP format images"));
                // The default name is the sprite name plus ".bmp"; with lastDirectory set, a
                // sprite "ship" and folder /tmp/out give /tmp/out/ship.bmp, otherwise the name
                // stays relative.
                File file = new File(s.getName() + ".bmp");
                if (viewer.lastDirectory != null) {
                    file = new File(viewer.lastDirectory, file.getName());
                }
                chooser.setSelectedFile(file);
                if (chooser.showSaveDialog(sprite) == JFileChooser.APPROVE_OPTION) {
                    File chosenOutFile = chooser.getSelectedFile();
                    // Stored before writing, so the folder is remembered even if the conversion
                    // then fails.
                    viewer.rememberDirectory(chosenOutFile);
                    // A false result from writeImage shows no message at all.
                    if (SpriteConverter.writeImage(s, "bmp", chosenOutFile)) {
                        viewer.showMessage("Conversion to BMP successful, saved as " + chosenOutFile.getAbsolutePath());
                    }
                }
            }
        } catch (IOException ex) {
            viewer.showError("Error exporting BMP", ex);
        }
    }
}
