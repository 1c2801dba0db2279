package com.belrevel.riscos.sprites.ui.swing;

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

/**
 * Sprite viewer application main window.
 */
public class SpriteViewerFrame {
	/** Main frame. */
	JFrame frame = null;
	/** The content panel holding the sprites view. */
	private JPanel contentPanel = new JPanel(new BorderLayout());
	/** The file chooser dialog. */
	JFileChooser fileChooser = null;
	/** The directory used last when saving a file. */
	File lastDirectory = null;
	/** Background colour. */
	Color background = null;
	/** The view which shows the sprites. */
	SpriteListPanel spriteView = null;
	/** Flag to draw a bounding box around each sprite. */
	boolean showBoundingBox = false;
	/** Frame icon. */
	private ImageIcon smallIcon = null;
	/** Icon for application (about dialogue). */
	ImageIcon largeIcon = null;

	/**
	 * Creates and immediately shows the main window with File, View and Help menus. No sprite file
	 * is loaded yet.
	 */
	public SpriteViewerFrame() {
		frame = new JFrame("Sprite Viewer");
		// Dropping exactly one file onto the frame loads it like File > Open.
		frame.setTransferHandler(new FileDropHandler(this));

		// Load icons:
		smallIcon = new ImageIcon(SpriteViewerFrame.class.getResource("/sprites_18x18.png"));
		largeIcon = new ImageIcon(SpriteViewerFrame.class.getResource("/sprites_34x34.png"));
		frame.setIconImage(smallIcon.getImage());
		
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setContentPane(contentPanel);

		// File menu:
		final OpenAction openAction = new OpenAction(this, "Open...");
		final ExitAction exitAction = new ExitAction(this, "Exit");

		JMenu menu = new JMenu("File");
		menu.add(openAction);
		menu.addSeparator();
		menu.add(exitAction);

		// View menu:
		final BackgroundColourAction backgroundColourAction = new BackgroundColourAction(this, "Background colour...");
		final BoundingBoxAction boundingBoxAction = new BoundingBoxAction(this, "Draw bounding box");

		JMenu viewMenu = new JMenu("View");
		viewMenu.add(backgroundColourAction);
		viewMenu.add(new JCheckBoxMenuItem(boundingBoxAction));

		// Help menu:
		final ReadMeAction readMeAction = new ReadMeAction(this, "Show ReadMe...");
		final AboutAction aboutAction = new AboutAction(this, "About...");

		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(readMeAction);
		helpMenu.addSeparator();
		helpMenu.add(aboutAction);

		// Add all menu items to the menu bar:
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		menuBar.add(viewMenu);
		menuBar.add(helpMenu);

		frame.setJMenuBar(menuBar);

		// Pack, then set a fixed initial size:
		frame.pack();
		// pack() lays out the menus and content first. The fixed 640x480 size then replaces the
		// packed size.
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

	/**
	 * Returns the sprite behind a component. For null or any component that is not a
	 * SpriteComponent, it returns null.
	 */
	static Sprite spriteOf(Component c) {
		if (c instanceof SpriteComponent) {
			return ((SpriteComponent) c).getSprite();
		} else {
			return null;
		}
	}
	
	/**
	 * Remembers the chosen file's directory whenever that directory exists, so exports, which call
	 * this before writing, also remember it for a new file.
	 */
	final void rememberDirectory(File chosenFile) {
		if (chosenFile != null && chosenFile.getParentFile().isDirectory()) {
			lastDirectory = chosenFile.getParentFile();
		}
	}

	/**
	 * An IOException is reported as a read failure. Any other exception is treated as data that is
	 * not a valid sprite file.
	 */
	public final void loadFile(File file) {
		try {
			loadSprites(file);
		} catch (IOException e) {
			showError("Failed to load sprite file.", e);			
		} catch (Exception e) {
			showError("Could not find valid sprites structure - is the really a Sprites file?", e);
		}
	}

	/**
	 * Loads and displays the sprite file selected. The view with all sprites is
	 * stored in this.spriteView.
	 */
	private void loadSprites(File inputFile) throws IOException {
		// If parsing throws here, the previous view, title and content stay in place, because they
		// are replaced only after the new panel is built.
		SpriteFile f = new SpriteFile(inputFile);
		spriteView = new SpriteListPanel(f, new Dimension(200, 200));
		// The new view takes the current bounding-box and background settings, so they carry over
		// to each newly loaded file.
		spriteView.setHighlighted(showBoundingBox);
		
		// Set title:
		frame.setTitle("Sprite Viewer - " + inputFile.getAbsolutePath());

		// Set background colour:
		spriteView.setBackgroundColor(background);
		
		// Add scroll pane with new sprites view:
		JScrollPane scrollPane = new JScrollPane(spriteView);
		// Removes any earlier view. validate() is needed after changing the children of a visible
		// container, otherwise the new scroll pane is not laid out.
		contentPanel.removeAll();
		contentPanel.add(scrollPane, BorderLayout.CENTER);
		contentPanel.validate();
		
		// Scrolls 8 pixels per arrow or wheel step in both directions.
		scrollPane.getVerticalScrollBar().setUnitIncrement(8);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(8);
		
		// Enhance sprites view by context menu for image export:
		for (int i = 0; i < spriteView.getSpriteCount(); i++) {
			// Each sprite gets its own popup menu, whose export actions are bound to that sprite's
			// component.
			SpriteComponent s = spriteView.getSpriteView(i);
			JPopupMenu popupMenu = new JPopupMenu("Export");
			final ExportPngAction exportPngAction = new ExportPngAction(this, "Export as PNG...", s);
			final ExportJpegAction exportJpegAction = new ExportJpegAction(this, "Export as JPEG...", s);
			final ExportBmpAction exportBmpAction = new ExportBmpAction(this, "Export as BMP...", s);
			final ExportGifAction exportGifAction = new ExportGifAction(this, "Export as GIF...", s);
			popupMenu.add(exportPngAction);
			popupMenu.add(exportJpegAction);
			popupMenu.add(exportBmpAction);
			popupMenu.add(exportGifAction);
			s.addMouseListener(new PopupTriggerListener(this, popupMenu));
		}
	}

	/**
	 * With an exception, the stack trace is printed to standard error and the exception text is
	 * appended to the message. With null, only the message is shown.
	 */
	final void showError(final String msg, Exception e) {
		if (e != null) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame,
				msg + "\nInternal error message: " + e.toString(),
				"Error",
				JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(frame,
					msg,
					"Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Modal information dialog centred over the main frame.
	 */
	void showMessage(final String msg) {
		JOptionPane.showMessageDialog(frame,
				msg,
				"Message",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
