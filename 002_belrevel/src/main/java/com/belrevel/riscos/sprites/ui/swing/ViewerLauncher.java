package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.swing.SwingUtils;

import java.io.File;

/**
 * Application launcher.
 */
final class ViewerLauncher implements Runnable {

  /** File to load */
  private final File file;

  /**
   * Constructs a launcher for the given file.
   * 
   * @param file the file to load, or null
   */
  ViewerLauncher(final File file) {
    this.file = file;
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Runnable#run()
   */
  @Override
  public final void run() {
    // SwingUtils is initialised before any Swing component is created.
    SwingUtils.installLookAndFeel();
    // Create the viewer
    final SpriteViewer vw = new SpriteViewer();
    // With a null file the viewer opens empty; load errors are shown as dialogs over the already
    // visible frame.
    if (file != null) {
      vw.loadFile(file);
    }
  }
}
