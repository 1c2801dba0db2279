/*
 * Drives the Archive Reader window against archives that Archives writes into a temporary folder,
 * checking the tree it builds, extraction, dragging out, dropping in, the cell renderer, the Help
 * menu and autoscrolling. Window creation and every read of Swing state go through Gui.onEdt so
 * they run on the event dispatch thread, and Gui.until polls for results that show up later. open
 * sets the window field that the tree and selection helpers read, so each test calls it before
 * using them.
 */
package com.belrevel.riscos.archives.ui.swing;

import static com.belrevel.riscos.archives.Archives.LOAD_FFF;
import static com.belrevel.riscos.archives.Archives.arcExtra;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import com.belrevel.riscos.archives.ArchiveNode;
import com.belrevel.riscos.archives.Archives;
import com.belrevel.riscos.archives.FileNode;
import com.belrevel.riscos.sprites.ui.swing.Gui;

public class ArchiveWindowTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Each test fails after 60 seconds, so a Gui.until that never comes true cannot stall the run.
     */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    private ArchiveWindow window;

    /**
     * Runs after every test, so a window or dialog left open by one test is not found by the next.
     */
    @After
    public void closeWindows() throws Exception {
        Gui.closeAll();
    }

    /** A ZIP with RISC OS attributes: Docs/Letter (FFF), Docs/Sub/Pic (FF9) and !App/!Run (FEB). */
    private File riscOsZip() throws Exception {
        // Entries are name, extra field and content triples. "Docs/Sub/" with a null extra field
        // and no content is a directory entry, which is why the root reports four entries. The
        // types come out as fff, ff9 (0xFFFFF9 & 0xFFF) and feb (0xFFFFEB & 0xFFF). All three
        // loads end in 0x57, so they share one timestamp.
        return Archives.zip(temp.newFile("riscos.zip"), "Docs/Letter", arcExtra(LOAD_FFF, 0), "Dear",
                "Docs/Sub/", null, "", "Docs/Sub/Pic", arcExtra(0xFFFFF957, 0), "sprites",
                "!App/!Run", arcExtra(0xFFFFEB57, 0), "run");
    }

    /** The window as StartupTask makes it, with the archive opened. */
    private void open(File archive) throws Exception {
        // A null archive leaves the window empty, for the tests that open, drop or show something
        // themselves.
        window = Gui.onEdt(() -> {
            ArchiveWindow w = new ArchiveWindow();
            if (archive != null) {
                w.openArchive(archive);
            }
            return w;
        });
    }

    private ArchiveNode root() {
        return (ArchiveNode) window.tree.getModel().getRoot();
    }

    /**
     * Follows child indexes from the node, so child(root, 0, 1, 0) means the first child, then its
     * second child, then that one's first child.
     */
    private static ArchiveNode child(ArchiveNode node, int... path) {
        for (int i : path) {
            node = (ArchiveNode) node.getChildAt(i);
        }
        return node;
    }

    private void select(ArchiveNode node) throws Exception {
        Gui.onEdt(() -> {
            // getPathToRoot gives the nodes from the root down to the node, which is the path that
            // selection needs.
            window.tree.setSelectionPath(new TreePath(((DefaultTreeModel) window.tree.getModel()).getPathToRoot(node)));
            return null;
        });
    }

    @Test
    public void aRiscOsZipOpensAsATreeFromArchiveReader() throws Exception {
        File zip = riscOsZip();
        // Starts the program as its entry point would, then finds the frame by its title.
        ArchiveReader.main(new String[] { zip.getPath() });
        JFrame frame = Gui.window(JFrame.class, "Archive Reader");
        ArchiveTree tree = Gui.find(frame, ArchiveTree.class);
        // Waits until the root takes the archive's name, since the tree is not filled in when main
        // returns.
        Gui.until(() -> "riscos.zip".equals(((ArchiveNode) tree.getModel().getRoot()).getName()));
        ArchiveNode root = (ArchiveNode) tree.getModel().getRoot();
        assertEquals("ZIP file, 4 entries", root.describe());
        // The four entries group under two top-level names, Docs and !App, in that order.
        assertEquals(2, root.getChildCount());
        ArchiveNode docs = child(root, 0);
        assertEquals("Docs", docs.getName());
        FileNode letter = (FileNode) child(docs, 0);
        assertEquals("Letter,fff", letter.getDisplayName(true));
        assertEquals("Pic,ff9", child(docs, 1, 0).getDisplayName(true));
        assertEquals("!Run,feb", child(root, 1, 0).getDisplayName(true));
        assertTrue(letter.describe(), letter.describe().contains("<li>Filetype: 0xFFF</li><li>Timestamp: 2018-05-29 22:25:47</li>"
                + "<li>Full pathname: riscos.zip.$.Docs.Letter</li>"));
        assertTrue(Gui.onEdt(() -> tree.isExpanded(0)));
    }

    @Test
    public void aPlainZipOpens() throws Exception {
        // Null extra fields give no RISC OS attributes, so names show no type suffix.
        // "src/Main.java" puts Main.java under an src directory node.
        open(Archives.zip(temp.newFile("plain.zip"), "notes.txt", null, "text", "src/Main.java", null, "class"));
        assertEquals("ZIP file, 2 entries", root().describe());
        assertEquals("notes.txt", child(root(), 0).getDisplayName(true));
        assertEquals("Main.java", child(root(), 1, 0).getDisplayName(true));
        assertEquals("", child(root(), 1, 0).getFileType());
    }

    @Test
    public void aSparkArchiveOpensThroughTheArchiveLibrary() throws Exception {
        // The Docs member's data is itself a member list, and it opens as a directory holding
        // Letter. Plain's load 0x8000 has no file type, so it shows no suffix.
        File spark = Archives.spark(temp.newFile("archive.spk"),
                Archives.sparkMember("Docs", 0xFFFDDC57, Archives.sparkList(Archives.sparkMember("Letter", LOAD_FFF, "Dear".getBytes()))),
                Archives.sparkMember("Plain", 0x8000, "data".getBytes()));
        open(spark);
        assertEquals("Spark file", root().describe());
        assertEquals("Docs", child(root(), 0).getName());
        assertEquals("Letter,fff", child(root(), 0, 0).getDisplayName(true));
        assertEquals("Plain", child(root(), 1).getDisplayName(true));
        File out = temp.newFolder("out");
        assertEquals("Dear", new String(Files.readAllBytes(child(root(), 0, 0).extractTo(out, true).toPath())));
    }

    @Test
    public void anUnknownFileShowsTheError() throws Exception {
        open(null);
        File junk = temp.newFile("junk.bin");
        Files.write(junk.toPath(), "not an archive".getBytes());
        // Queued without waiting, so the test thread stays free to find and close the error
        // message that the open raises.
        Gui.later(() -> window.openArchive(junk));
        assertEquals("Could not open archive junk.bin", Gui.closeMessage("Error"));
    }

    /** Runs File > Extract... into the directory and returns the chooser's title. */
    private String extractTo(File directory) throws Exception {
        Gui.click(window.frame.getJMenuBar(), "Extract...");
        JDialog dialog = Gui.dialog("Choose destination directory");
        // The title is read before approving, because approving the selection closes the chooser.
        return Gui.onEdt(() -> {
            String title = dialog.getTitle();
            window.saveChooser.setSelectedFile(directory);
            window.saveChooser.approveSelection();
            return title;
        });
    }

    @Test
    public void extractWritesTheSelectedFileWithItsTimestamp() throws Exception {
        open(riscOsZip());
        FileNode letter = (FileNode) child(root(), 0, 0);
        select(letter);
        File out = temp.newFolder("out");
        assertEquals("Choose destination directory for file 'Letter,fff'", extractTo(out));
        File written = new File(out, "Letter,fff");
        // The write happens after approval, so the test polls for the file.
        Gui.until(written::isFile);
        assertEquals("Dear", new String(Files.readAllBytes(written.toPath())));
        // The file time is the RISC OS stamp, not the ZIP entry time 0.
        assertEquals(Archives.TIME_MILLIS, written.lastModified());

        Gui.onEdt(() -> {
            // With the box unticked the ",fff" suffix is left off the written name.
            window.addFileTypeBox.setSelected(false);
            return null;
        });
        extractTo(out);
        Gui.until(new File(out, "Letter")::isFile);

        extractTo(new File(out, "missing"));
        assertEquals("Directory does not exist.", Gui.closeMessage("Error"));

        // An untyped load address holds no time; the file is still written.
        File untyped = Archives.zip(temp.newFile("untyped.zip"), "Plain", arcExtra(0x8000, 0), "data");
        // Opening a second archive replaces the tree, so child(root(), 0) is now Plain.
        Gui.onEdt(() -> {
            window.openArchive(untyped);
            return null;
        });
        assertEquals("data", new String(Files.readAllBytes(child(root(), 0).extractTo(out, true).toPath())));
    }

    @Test
    public void extractIsEnabledOnlyForFileNodes() throws Exception {
        open(riscOsZip());
        // Nothing is selected right after opening, so extraction starts disabled.
        assertFalse(window.extractAction.isEnabled());
        select(child(root(), 0, 0));
        assertTrue(window.extractAction.isEnabled());
        select(child(root(), 0));
        assertFalse(window.extractAction.isEnabled());
        select(root());
        assertFalse(window.extractAction.isEnabled());
    }

    @Test
    public void draggingAFileGivesItsExtractedCopy() throws Exception {
        open(riscOsZip());
        select(child(root(), 0, 0));
        // exportToClipboard runs the same export as a drag, and a private clipboard keeps the
        // result from the system one.
        Clipboard clipboard = new Clipboard("drag");
        List<?> files = Gui.onEdt(() -> {
            window.tree.getTransferHandler().exportToClipboard(window.tree, clipboard, TransferHandler.COPY);
            return (List<?>) clipboard.getData(DataFlavor.javaFileListFlavor);
        });
        assertEquals(1, files.size());
        File copy = (File) files.get(0);
        assertEquals("Letter,fff", copy.getName());
        assertEquals("Dear", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void aDroppedArchiveOpens() throws Exception {
        open(null);
        File zip = riscOsZip();
        Gui.drop(window.frame, zip);
        Gui.until(() -> "riscos.zip".equals(root().getName()));
    }

    @Test
    public void theRootDoesNotCollapse() throws Exception {
        open(riscOsZip());
        assertTrue(Gui.onEdt(() -> {
            // Collapse and check run in one EDT task, so the answer reflects the state right after
            // collapseRow.
            window.tree.collapseRow(0);
            return window.tree.isExpanded(0);
        }));
    }

    @Test
    public void theRendererGivesSpriteIconsAndDescriptions() throws Exception {
        open(riscOsZip());
        ArchiveTreeCellRenderer renderer = (ArchiveTreeCellRenderer) window.tree.getCellRenderer();
        // Read by reflection, so the test compares against the renderer's own icon instances.
        SpriteSet sprites = (SpriteSet) Gui.field(renderer, "sprites");
        // Each row pairs child indexes from the root with a sprite name: the typed file gets its
        // type, Docs gets "dir" and !App gets "app".
        String[][] expected = { { "0,0", "fff" }, { "0", "dir" }, { "1", "app" } };
        for (String[] e : expected) {
            String[] indexes = e[0].split(",");
            ArchiveNode node = root();
            for (String i : indexes) {
                node = (ArchiveNode) node.getChildAt(Integer.parseInt(i));
            }
            ArchiveNode n = node;
            Object[] cell = Gui.onEdt(() -> read(renderer.getTreeCellRendererComponent(window.tree, n, false, false,
                    n.isLeaf(), 1, false)));
            // assertSame needs the renderer to hand out the very icon stored in the set.
            assertSame(e[1], sprites.getSprite(e[1]), cell[0]);
            assertEquals(n.getName(), cell[1]);
            assertEquals(n.describe(), cell[2]);
        }
        assertNull(sprites.getSprite("abc"));
        // The root, rendered expanded at row 0, takes its icon from the node itself rather than
        // from the sprite set.
        Object[] rootCell = Gui.onEdt(() -> read(renderer.getTreeCellRendererComponent(window.tree, root(), false,
                true, false, 0, false)));
        assertSame(root().getIcon(), rootCell[0]);
        assertEquals("ZIP file, 4 entries", rootCell[2]);
    }

    /** Icon, text and tooltip of a rendered cell, read before the tree paints another row into it. */
    private static Object[] read(Component cell) {
        JLabel label = (JLabel) cell;
        return new Object[] { label.getIcon(), label.getText(), label.getToolTipText() };
    }

    @Test
    public void helpMenuShowsReadMeAndAbout() throws Exception {
        open(null);
        Gui.click(window.frame.getJMenuBar(), "Show ReadMe...");
        JDialog readMe = Gui.dialog("Archive Reader ReadMe");
        String text = Gui.onEdt(() -> Gui.find(readMe, JTextPane.class).getText());
        assertTrue(text, text.startsWith("Archive Reader and Sprite Viewer"));
        Gui.click(window.frame.getJMenuBar(), "About...");
        JDialog about = Gui.dialog("About Archive Reader");
        // The About dialog holds a label that listens for link clicks.
        assertTrue(Gui.labelListens(about, LinkClickListener.class));
        // Closing the message dialog gives back its text.
        assertTrue(Gui.closeMessage("About Archive Reader").contains("Version 0.2.0"));
    }

    @Test
    public void autoscrollMovesTheView() throws Exception {
        // Sixty empty top-level files make the tree taller than the viewport, so there is room to
        // scroll. The extra-field slots stay null.
        Object[] entries = new Object[3 * 60];
        for (int i = 0; i < 60; i++) {
            entries[3 * i] = "file" + i;
            entries[3 * i + 2] = "";
        }
        open(Archives.zip(temp.newFile("many.zip"), entries));
        JViewport viewport = (JViewport) window.tree.getParent();
        int[] positions = Gui.onEdt(() -> {
            Rectangle visible = window.tree.getVisibleRect();
            // A point 2 pixels above the visible bottom moves the view down from 0 to 16. The next
            // point, 2 pixels below the new top, brings it back to 0.
            window.tree.autoscroll(new Point(100, visible.y + visible.height - 2));
            int down = viewport.getViewPosition().y;
            window.tree.autoscroll(new Point(100, window.tree.getVisibleRect().y + 2));
            return new int[] { down, viewport.getViewPosition().y, window.tree.getAutoscrollInsets().top };
        });
        assertEquals(16, positions[0]);
        assertEquals(0, positions[1]);
        assertEquals(16, positions[2]);
    }
}
