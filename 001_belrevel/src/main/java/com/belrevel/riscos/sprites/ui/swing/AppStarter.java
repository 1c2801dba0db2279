/*
 * Startup task that installs the look and feel, creates the sprite viewer window and, when a file
 * was given (null means none), loads it into that window.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.io.File;

import com.belrevel.swing.SwingUtils;

final class AppStarter implements Runnable {
    private File file;
    
    AppStarter(final File file) {
        this.file = file;
    }

    @Override
    public final void run() {
        SwingUtils.installLookAndFeel();
        SpriteViewerFrame frame = new SpriteViewerFrame();
        if (this.file != null) {
            frame.loadFile(file);
        }
    }
}
