/*
 * Drives the Swing sprite viewer through its real windows. Each test writes a two-sprite file into
 * a temporary folder and opens a viewer, either through main or through open. It then acts through
 * the Gui helpers (menus, file drops, popups, dialogs) and checks frame titles, list and canvas
 * state, and exported files. closeWindows runs after every test, so windows left by one test
 * cannot answer the next test's window or dialog lookups.
 */
package com.belrevel.riscos.sprites.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.belrevel.riscos.sprites.SpriteBytes;

/**
 * Part 002's Sprite Viewer, which stands in place of part 001's on part 002's class path.
 */
public class SpriteViewerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each test fails after 60 seconds, which bounds any wait on a window or dialog that never
     * appears.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private File sprites;
    private SpriteViewer viewer;

    @Before
    public void writeSprites() throws Exception {
        // Sprite order matters: index 0 is "ship" (2 by 2) and index 1 is "boat" (1 by 1). Later
        // tests rely on view 1 being "boat" and on exports of view 0 being named ship.*.
        sprites = SpriteBytes.write(temp.newFile("Sprites,ff9"), SpriteBytes.sprite8bpp("ship", 2, 2),
                SpriteBytes.sprite8bpp("boat", 1, 1));
    }

    @After
    public void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /** The viewer as ViewerLauncher makes it, with the file loaded. */
    private void open(File file) throws Exception {
        // The viewer is built and loaded on the event thread, because Swing components belong to
        // that thread. A null file leaves an empty viewer for tests that open or drop a file
        // themselves.
        viewer = Gui.onEdt(() -> {
            SpriteViewer v = new SpriteViewer();
            if (file != null) {
                v.loadFile(file);
            }
            return v;
        });
    }

    @Test
    public void mainListsTheGivenFile() throws Exception {
        SpriteViewer.main(new String[] { sprites.getPath() });
        // main receives getPath, yet the title is expected to carry the absolute path.
        JFrame frame = Gui.window(JFrame.class, "Sprite Viewer - " + sprites.getAbsolutePath());
        SpriteListPanel list = Gui.onEdt(() -> Gui.find(frame, SpriteListPanel.class));
        assertEquals(2, list.getSpriteCount());
        assertEquals("boat", list.getSpriteView(1).getSprite().getName());
    }

    @Test
    public void openingAFileThatCannotBeReadShowsTheError() throws Exception {
        open(null);
        Gui.click(viewer.frame.getJMenuBar(), "Open...");
        Gui.dialog("Open");
        File missing = new File(temp.getRoot(), "missing");
        Gui.onEdt(() -> {
            viewer.fileChooser.setSelectedFile(missing);
            viewer.fileChooser.approveSelection();
            return null;
        });
        // The chooser approves a file that does not exist. The error dialog's text must name its
        // absolute path.
        assertEquals("Cannot read selected file " + missing.getAbsolutePath(), Gui.closeMessage("Error"));
    }

    @Test
    public void aDroppedFileLoads() throws Exception {
        open(null);
        Gui.drop(viewer.frame, sprites);
        Gui.window(JFrame.class, "Sprite Viewer - " + sprites.getAbsolutePath());
        assertEquals(2, Gui.onEdt(() -> viewer.spriteCanvas.getSpriteCount()).intValue());
    }

    @Test
    public void backgroundColourAndBoundingBoxReachTheListAndTheNextFile() throws Exception {
        open(sprites);
        Gui.chooseBackground(viewer.frame, Color.BLUE);
        Gui.onEdt(() -> {
            Gui.item(viewer.frame.getJMenuBar(), "Draw bounding box").doClick();
            return null;
        });
        // Polled rather than asserted at once, since the colour and checkbox may reach the canvas
        // later. The reload below must then keep both settings.
        Gui.until(() -> Color.BLUE.equals(viewer.spriteCanvas.backgroundColor) && viewer.spriteCanvas.highlighted);
        Gui.onEdt(() -> {
            viewer.loadFile(sprites);
            return null;
        });
        assertEquals(Color.BLUE, viewer.spriteCanvas.backgroundColor);
        assertTrue(viewer.spriteCanvas.highlighted);
    }

    @Test
    public void theExportPopupOpensOnASpriteCell() throws Exception {
        open(sprites);
        SpriteComponent cell = viewer.spriteCanvas.getSpriteView(1);
        JPopupMenu popup = Gui.popup(cell);
        // The popup must belong to the clicked cell, not to the canvas or the frame.
        assertSame(cell, popup.getInvoker());
        StringBuilder items = new StringBuilder();
        for (Component item : popup.getComponents()) {
            items.append(((JMenuItem) item).getText()).append(' ');
        }
        assertEquals("Export as PNG... Export as JPEG... Export as BMP... Export as GIF... ", items.toString());
    }

    @Test
    public void eachExportWritesTheSpriteAndRemembersItsDirectory() throws Exception {
        open(sprites);
        String[][] exports = { { "PNG", "png_export", "ship.png" }, { "JPEG", "jpeg_export", "ship.jpg" },
                { "BMP", "bmp_export", "ship.bmp" }, { "GIF", "gif_export", "ship.gif" } };
        File previous = null;
        for (String[] export : exports) {
            File target = new File(temp.newFolder(export[1]), export[2]);
            // On the first pass previous is null, so new File(null, "ship.png") expects the bare
            // name. After that each suggestion is the last export's folder plus the new name, for
            // example png_export/ship.jpg.
            File suggested = Gui.export(viewer.spriteCanvas.getSpriteView(0), export[0], export[1], target);
            assertEquals(new File(previous, export[2]).getPath(), suggested.getPath());
            // The 2-pixel-wide ship is expected to read back 8 pixels wide in every format.
            assertEquals(8, ImageIO.read(target).getWidth());
            assertEquals(target.getParentFile(), viewer.lastDirectory);
            previous = target.getParentFile();
        }
    }

    @Test
    public void helpMenuShowsReadMeAndAboutWithItsLink() throws Exception {
        open(null);
        Gui.click(viewer.frame.getJMenuBar(), "Show ReadMe...");
        JDialog readMe = Gui.dialog("Sprite Viewer - ReadMe");
        String text = Gui.onEdt(() -> Gui.find(readMe, JTextPane.class).getText());
        assertTrue(text, text.startsWith("Archive Reader and Sprite Viewer"));
        Gui.click(viewer.frame.getJMenuBar(), "About...");
        JDialog about = Gui.dialog("About Sprite Viewer");
        // A label in the About dialog must carry an AboutLinkListener.
        assertTrue(Gui.labelListens(about, AboutLinkListener.class));
        assertTrue(Gui.closeMessage("About Sprite Viewer").contains("Version 0.3.0"));
    }
}
