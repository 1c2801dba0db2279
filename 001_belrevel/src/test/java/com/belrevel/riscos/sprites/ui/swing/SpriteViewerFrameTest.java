/*
 * Tests the Swing sprite viewer through Gui. Each test writes a file with "ship", an 8x2 sprite at
 * 8 bpp, and "pal", an 8x2 sprite at 4 bpp with a 16-entry palette. It opens a SpriteViewerFrame
 * on the event dispatch thread, or through SpriteViewer.main, and drives menus, popups, drops and
 * dialogs. It checks titles, the sprite list, preview settings, exports, zoom and the palette
 * window, and every window is disposed afterwards.
 */
package com.belrevel.riscos.sprites.ui.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.belrevel.riscos.sprites.SpriteBytes;

public class SpriteViewerFrameTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Ends any test that is still waiting after 60 seconds, for example on a modal dialog.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private File sprites;
    private SpriteViewerFrame viewer;

    @Before
    public void writeSprites() throws Exception {
        // Entry i has red i * 16, with green and blue 0. The image bytes give row 0 the indices
        // 0-7, low nibble first, and row 1 is all zeros.
        byte[] palette = new byte[16 * 8];
        for (int i = 0; i < 16; i++) {
            palette[i * 8 + 1] = (byte) (i * 16);
        }
        sprites = SpriteBytes.write(temp.newFile("Sprites,ff9"), SpriteBytes.sprite8bpp("ship", 2, 2),
                SpriteBytes.sprite("pal", 27, 1, 2, 0, 31, palette, new byte[] { 0x10, 0x32, 0x54, 0x76, 0, 0, 0, 0 }, null));
    }

    @After
    public void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /** The viewer as AppStarter makes it, with the file loaded. */
    private void open(File file) throws Exception {
        // Built on the event dispatch thread; a null file leaves the viewer empty.
        viewer = Gui.onEdt(() -> {
            SpriteViewerFrame v = new SpriteViewerFrame();
            if (file != null) {
                v.loadFile(file);
            }
            return v;
        });
    }

    @Test
    public void mainListsEverySpriteOfTheGivenFile() throws Exception {
        SpriteViewer.main(new String[] { sprites.getPath() });
        // The title carries the absolute path of the loaded file.
        JFrame frame = Gui.window(JFrame.class, "Sprite Viewer - " + sprites.getAbsolutePath());
        SpriteListPanel list = Gui.onEdt(() -> Gui.find(frame, SpriteListPanel.class));
        assertEquals(2, list.getSpriteCount());
        assertEquals("pal", list.getSpriteView(1).getSprite().getName());
        List<SpriteInfoLabel> labels = Gui.findAll(list, SpriteInfoLabel.class);
        assertEquals(2, labels.size());
        // Each label joins the name and size to the mask and palette description with an HTML line
        // break.
        assertTrue(labels.get(0).getText(), labels.get(0).getText().contains("ship: 8x2<br>no mask, no palette"));
        assertTrue(labels.get(1).getText(), labels.get(1).getText().contains("pal: 8x2<br>no mask, has 16 entry palette"));
    }

    @Test
    public void aFileThatIsNoSpriteFileShowsTheError() throws Exception {
        open(null);
        File bad = temp.newFile("bad");
        Files.write(bad.toPath(), new byte[] { 1, 2, 3 });
        // Queued through later because the error appears as a modal dialog; afterwards the title
        // has no file path.
        Gui.later(() -> viewer.loadFile(bad));
        String message = Gui.closeMessage("Error");
        assertTrue(message, message.startsWith("Could not find valid sprites structure"));
        assertEquals("Sprite Viewer", viewer.frame.getTitle());
    }

    @Test
    public void aDroppedFileLoads() throws Exception {
        open(null);
        // The frame's drop target loads the file as if it had been opened from the menu.
        Gui.drop(viewer.frame, sprites);
        Gui.window(JFrame.class, "Sprite Viewer - " + sprites.getAbsolutePath());
        assertEquals(2, Gui.onEdt(() -> viewer.spriteView.getSpriteCount()).intValue());
    }

    private void assertPreviews(Color background, int border) throws Exception {
        for (int i = 0; i < 2; i++) {
            SpriteComponent preview = viewer.spriteView.getSpriteView(i);
            // The preview's private fields are read by reflection through Gui.field.
            assertEquals(background, Gui.field(preview, "backgroundColor"));
            assertEquals(border, Gui.field(preview, "borderWidth"));
        }
    }

    @Test
    public void backgroundColourAndBoundingBoxReachEveryPreviewAndTheNextFile() throws Exception {
        open(sprites);
        Gui.chooseBackground(viewer.frame, Color.RED);
        Gui.onEdt(() -> {
            Gui.item(viewer.frame.getJMenuBar(), "Draw bounding box").doClick();
            return null;
        });
        // The colour is applied only after the modal colour dialog returns in the queued click, so
        // the test waits for the viewer to record it.
        Gui.until(() -> viewer.background != null);
        assertPreviews(Color.RED, 1);
        Gui.onEdt(() -> {
            // Reloading the same file must keep both the colour and the border on the new
            // previews.
            viewer.loadFile(sprites);
            return null;
        });
        assertPreviews(Color.RED, 1);
        // At its preferred size a bordered sprite lies inside its ring, which shows on every side.
        BufferedImage drawn = Gui.onEdt(() -> {
            SpriteComponent sprite = new SpriteComponent(viewer.spriteView.getSpriteView(0).getSprite());
            sprite.setBorderStyle(1, Color.RED);
            sprite.setSize(sprite.getPreferredSize());
            BufferedImage image = new BufferedImage(10, 4, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.getGraphics();
            sprite.paint(g);
            g.dispose();
            return image;
        });
        // "ship" is 8x2 and the border is 1, so the preferred size is 10x4, with red at both outer
        // corners. Image pixel (2, 1) is sprite pixel (1, 0), value 1, which is 0x111111.
        assertEquals(0xFFFF0000, drawn.getRGB(0, 0));
        assertEquals(0xFFFF0000, drawn.getRGB(9, 3));
        assertEquals(0xFF111111, drawn.getRGB(2, 1));
    }

    @Test
    public void eachExportWritesTheSpriteAndRemembersItsDirectory() throws Exception {
        open(sprites);
        // Each row gives the format in the menu, the name under which FileDialogs caches that
        // chooser (also used as the folder name), and the target file name.
        String[][] exports = { { "PNG", "png_export", "ship.png" }, { "JPEG", "jpeg_export", "ship.jpg" },
                { "BMP", "bmp_export", "ship.bmp" }, { "GIF", "gif_export", "ship.gif" } };
        // On the first pass the parent is null, and new File(null, name) is just the name.
        File previous = null;
        for (String[] export : exports) {
            File target = new File(temp.newFolder(export[1]), export[2]);
            File suggested = Gui.export(viewer.spriteView.getSpriteView(0), export[0], export[1], target);
            // The suggestion goes into the directory that the previous export remembered.
            assertEquals(new File(previous, export[2]).getPath(), suggested.getPath());
            // The export must produce an image 8 pixels wide, and the viewer must remember the
            // target's directory.
            assertEquals(8, ImageIO.read(target).getWidth());
            assertEquals(target.getParentFile(), viewer.lastDirectory);
            previous = target.getParentFile();
        }
    }

    @Test
    public void doubleClickOpensTheSpriteWithZoomAndPalette() throws Exception {
        open(sprites);
        Gui.doubleClick(viewer.spriteView.getSpriteView(1));
        JDialog dialog = Gui.dialog("Sprite pal");
        SpriteComponent sprite = Gui.onEdt(() -> Gui.find(dialog, SpriteComponent.class));
        // "pal" is 8x2, so each width divided by 4 is the height: 200% gives 16x4, 400% 32x8, 50%
        // 4x1 and 100% 8x2.
        String[] zooms = { "200%", "400%", "50%", "100%" };
        int[] widths = { 16, 32, 4, 8 };
        for (int i = 0; i < zooms.length; i++) {
            JPopupMenu popup = Gui.popup(sprite);
            String zoom = zooms[i];
            Gui.onEdt(() -> {
                Gui.item(popup, zoom).doClick();
                return null;
            });
            assertEquals(new Dimension(widths[i], widths[i] / 4), sprite.getPreferredSize());
        }
        JPopupMenu popup = Gui.popup(sprite);
        // Clicked through later because the palette window opens as a dialog.
        Gui.click(popup, "Palette...");
        JDialog palette = Gui.dialog("Sprite palette pal");
        List<ColorSwatch> swatches = Gui.findAll(palette, ColorSwatch.class);
        assertEquals(16, swatches.size());
        // Swatch 2 shows entry 2, whose red is 2 * 16 = 32.
        assertEquals(new Color(32, 0, 0), swatches.get(2).getBackground());
    }

    @Test
    public void helpMenuShowsReadMeAndAbout() throws Exception {
        open(null);
        Gui.click(viewer.frame.getJMenuBar(), "Show ReadMe...");
        JDialog readMe = Gui.dialog("Sprite Viewer - ReadMe");
        String text = Gui.onEdt(() -> Gui.find(readMe, JTextPane.class).getText());
        assertTrue(text, text.startsWith("Sprite Viewer and SpriteConverter"));
        Gui.click(viewer.frame.getJMenuBar(), "About...");
        JDialog about = Gui.dialog("About Sprite Viewer");
        // One label in the About dialog must carry a BrowseUrlListener.
        assertTrue(Gui.labelListens(about, BrowseUrlListener.class));
        assertTrue(Gui.closeMessage("About Sprite Viewer").contains("<h1 align=center>Sprite Viewer</h1>"));
    }
}
