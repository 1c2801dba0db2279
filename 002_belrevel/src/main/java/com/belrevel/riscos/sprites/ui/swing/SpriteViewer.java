package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.common.swing.event.PopupMenuMouseListener;
import com.belrevel.riscos.sprites.Sprite;
import com.belrevel.riscos.sprites.SpriteFile;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Main UI of the Sprite Viewer application, a Java/Swing based GUI tool to
 * view RISC OS sprite files.
 *
 */
public class SpriteViewer {

  /**
   * The main application window.
   */
  final JFrame            frame;

  /**
   * Content pane.
   */
  private JPanel          contentPanel      = new JPanel(new BorderLayout());

  /**
   * File chooser to use for loading sprite files.
   */
  JFileChooser            fileChooser;

  /**
   * Last directory used to open files.
   */
  File                    lastDirectory     = null;

  /**
   * Current background colour, applied to the sprite canvas.
   */
  Color                   background        = null;

  /**
   * The canvas for displaying sprites.
   */
  SpriteListPanel         spriteCanvas;

  /**
   * Whether to draw the bounding box - this is remembered for later reused
   * when loading new SpriteFiles.
   */
  boolean                 showBoundingBox   = false;

  /**
   * The small application icon
   */
  private ImageIcon       smallIcon;

  /**
   * The large application icon - for about dialog
   */
  ImageIcon               largeIcon;

  /**
   * Starts the Sprite Viewer on the event dispatch thread, with the file given as the only
   * argument loaded.
   *
   * @param args command line arguments
   */
  public static void main(final String[] args) {
    SwingUtilities.invokeLater(new ViewerLauncher(args != null && args.length == 1 ? new File(args[0]) : null));
  }

  /**
   * Creates the sprite viewer UI.
   */
  public SpriteViewer() {
    // Construct the main frame
    frame = new JFrame("Sprite Viewer");
    // Installed on the frame, so a file dropped anywhere on the window goes through loadFile and
    // replaces the current view, as File > Open does.
    frame.setTransferHandler(new SpriteTransferHandler(this));
    // Load the icon for the frame
    smallIcon = new ImageIcon(SpriteViewer.class.getResource("/sprites_18x18.png"));
    // Load icon used in "about" dialog
    largeIcon = new ImageIcon(SpriteViewer.class.getResource("/sprites_34x34.png"));
    // Only the small icon goes on the frame; largeIcon is kept for the About dialog.
    frame.setIconImage(smallIcon.getImage());
    // Set close operation of frame
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Set the default content pane
    frame.setContentPane(contentPanel);
    // Create menu bar and add drop down menus.
    // Create the file menu

    OpenAction openItem = new OpenAction(this, "Open...");
    ExitAction exitItem = new ExitAction(this, "Exit");

    JMenu fileMenu = new JMenu("File");
    fileMenu.add(openItem);
    fileMenu.addSeparator();
    fileMenu.add(exitItem);

    BackgroundColourAction backgroundItem = new BackgroundColourAction( this, "Background colour...");
    BoundingBoxAction boundingBoxItem = new BoundingBoxAction(this, "Draw bounding box");

    JMenu viewMenu = new JMenu("View");
    viewMenu.add(backgroundItem);
    // The action must be wrapped in a JCheckBoxMenuItem, because BoundingBoxAction reads the
    // selection state from the event source and ignores any other source.
    viewMenu.add(new JCheckBoxMenuItem(boundingBoxItem));
    
    ReadMeAction readMeItem = new ReadMeAction(this, "Show ReadMe...");
    AboutAction aboutItem = new AboutAction(this, "About...");

    // Create the help menu
    JMenu helpMenu = new JMenu("Help");
    helpMenu.add(readMeItem);
    helpMenu.addSeparator();
    helpMenu.add(aboutItem);

    // Add all menus together to menu bar
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    menuBar.add(viewMenu);
    menuBar.add(helpMenu);
    frame.setJMenuBar(menuBar);

    // Pack the main app window and show it
    frame.pack();
    // .. but set a suitable size first ;)
    frame.setSize(640, 480);
    // Shown last, so the window first appears at 640 x 480 with the full menu bar rather than at
    // its packed size.
    frame.setVisible(true);
  }

  /**
   * Obtain the sprite model of a given cell.
   *
   * @param component
   *            an instance of SpriteComponent
   * @return the Sprite instance, or null in case the given component is not a
   *         SpriteComponent
   */
  static Sprite getSpriteOf(Component component) {
    // instanceof is false for null, so a null component also yields null.
    if (component instanceof SpriteComponent) {
      return ((SpriteComponent) component).getSprite();
    }
    return null;
  }

  /**
   * Remember the directory of a chosen file whenever that directory exists, also for an export
   * target that does not exist yet.
   *
   * @param selectedFile a chosen file
   */
  void rememberDirectory(File selectedFile) {
    if (selectedFile != null && selectedFile.getParentFile().isDirectory()) {
      lastDirectory = selectedFile.getParentFile();
    }
  }

  /**
   * No exception escapes. IOException is reported as a read failure, and anything else is treated
   * as data that is not a valid sprite file. Both are reported in an error dialog.
   */
  public final void loadFile(final File file) {
    try {
      loadSprites(file);
    } catch (final IOException ioe) {
      showError("Failed to load sprite file.", ioe);
    } catch (final Exception ie) {
      showError("Could not find valid sprites structure - is the really a Sprites file?", ie);
    }
  }

  /**
   * The current View settings, bounding box and background (null until a colour is chosen), are
   * applied to each new canvas, so they survive loading another file.
   */
  private void loadSprites(final File file) throws IOException {
    // Create the SpriteFile
    final SpriteFile sf = new SpriteFile(file);
    // Create SpriteListPanel
    spriteCanvas = new SpriteListPanel(sf, new Dimension(200, 200));
    // Apply drawing bounding box preference
    spriteCanvas.setHighlighted(showBoundingBox);
    // Modify the frame's title
    frame.setTitle("Sprite Viewer - " + file.getAbsolutePath());
    // Apply background colour
    spriteCanvas.setBackgroundColor(background);
    // Now create the scrollable pane and put it into the content panel
    final JScrollPane outerPane = new JScrollPane(spriteCanvas);
    // The old scroll pane and canvas are dropped so that only one file is shown. validate is
    // needed because the panel's children change while it is visible.
    contentPanel.removeAll();
    contentPanel.add(outerPane, BorderLayout.CENTER);
    contentPanel.validate();

    // Set shorter scroll increment
    outerPane.getVerticalScrollBar().setUnitIncrement(8);
    // Each arrow or wheel step scrolls 8 pixels in both directions.
    outerPane.getHorizontalScrollBar().setUnitIncrement(8);

    // add mouse listener with popup menu to each sprite cell
    // to enable export of the sprite as an image file
    for (int i = 0; i < spriteCanvas.getSpriteCount(); i++) {
      // Every cell gets its own popup and its own export actions bound to that cell, so an export
      // always writes the cell that was right-clicked.
      final SpriteComponent currentCell = spriteCanvas.getSpriteView(i);
      final JPopupMenu menu = new JPopupMenu("Export");
      final ExportPngAction pngItem = new ExportPngAction(this, "Export as PNG...", currentCell);
      final ExportJpegAction jpegItem = new ExportJpegAction(this, "Export as JPEG...", currentCell);
      final ExportBmpAction bmpItem = new ExportBmpAction(this, "Export as BMP...", currentCell);
      final ExportGifAction gifItem = new ExportGifAction(this, "Export as GIF...", currentCell);
      menu.add(pngItem);
      menu.add(jpegItem);
      menu.add(bmpItem);
      menu.add(gifItem);
      currentCell.addMouseListener(new PopupMenuMouseListener(menu));
    }
  }

  /**
   * Displays an error message.
   *
   * @param message
   *            a detailed, GUI-friendly message
   * @param exception
   *            the raised exception, to display the technical details on the
   *            console
   */
  final void showError(final String message, final Exception exception) {
    // A null exception is allowed, as OpenAction passes it; then only the plain message is shown
    // and nothing is printed.
    if (exception != null) {
      // Dump exception stack trace to stderr
      exception.printStackTrace();
      // Show error dialog
      JOptionPane.showMessageDialog(frame, message + "\nInternal error message: " + exception.toString(), "Error",
          JOptionPane.ERROR_MESSAGE);
    } else {
      JOptionPane.showMessageDialog(frame, message, "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Displays an informational message.
   * 
   * @param message the message to show
   */
  void showMessage(final String message) {
    JOptionPane.showMessageDialog(frame, message, "Message", JOptionPane.INFORMATION_MESSAGE);
  }
}
