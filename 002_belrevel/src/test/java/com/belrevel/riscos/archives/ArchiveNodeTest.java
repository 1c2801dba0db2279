/*
 * Checks how RISC OS attributes in a ZIP extra field become file types and timestamps, and how
 * ArchiveNode and FileNode build names, paths, descriptions and string forms from the tree they
 * sit in. Entries are built in memory through the file helper and Archives.arcExtra, so no archive
 * is read. The time check loads the attribute and time classes again in a second class loader
 * while the default time zone is changed, and puts the zone back afterwards.
 */
package com.belrevel.riscos.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Date;
import java.util.TimeZone;
import java.util.zip.ZipEntry;

import org.junit.Test;

import com.belrevel.bytes.ByteReader;
import com.belrevel.lib.util.zip.DialogUtils;
import com.belrevel.riscos.timestamp.RiscOsTime;

public class ArchiveNodeTest {

    /**
     * Entry time 0 is the fallback timestamp: the cut-off test sees it as 1970-01-01 00:00:00 when
     * the extra field gives no RISC OS time.
     */
    private static FileNode file(String path, byte[] extra) {
        ZipEntry entry = new ZipEntry(path);
        entry.setTime(0);
        entry.setExtra(extra);
        return new FileNode(entry, null);
    }

    @Test
    public void riscOsTimeCountsCentisecondsSince1900() throws Exception {
        // Offset 8 skips "AC", the two size bytes and "ARC0". With exec 0 the stamp is
        // TIME_MILLIS, and exec 100 adds 100 centiseconds, which is 1000 ms.
        assertEquals(new Date(Archives.TIME_MILLIS), RiscOsTime.toDate(new DialogUtils(Archives.arcExtra(Archives.LOAD_FFF, 0), 8)));
        assertEquals(new Date(Archives.TIME_MILLIS + 1000), RiscOsTime.toDate(new DialogUtils(Archives.arcExtra(Archives.LOAD_FFF, 100), 8)));
        assertEquals("fff", new DialogUtils(Archives.arcExtra(Archives.LOAD_FFF, 0), 8).getFileTypeText());
        // Load 0x8000 lacks the top 12 bits 0xFFF, so it carries no file type.
        assertEquals("", new DialogUtils(Archives.arcExtra(0x8000, 0), 8).getFileTypeText());
        // The epoch is UTC in any zone: a fresh class loader sets it up again in another one.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        URL[] classes = { RiscOsTime.class.getProtectionDomain().getCodeSource().getLocation(),
                ByteReader.class.getProtectionDomain().getCodeSource().getLocation() };
        // With a null parent the loader gives its own copies of the classes, so their static
        // set-up runs again with Tokyo as the default zone. They are distinct types from the ones
        // already loaded, so the constructor and toDate are reached through reflection.
        try (URLClassLoader loader = new URLClassLoader(classes, null)) {
            Class<?> attributes = loader.loadClass(DialogUtils.class.getName());
            Object attr = attributes.getConstructor(byte[].class, int.class).newInstance(Archives.arcExtra(Archives.LOAD_FFF, 0), 8);
            assertEquals(new Date(Archives.TIME_MILLIS), loader.loadClass(RiscOsTime.class.getName())
                    .getMethod("toDate", attributes).invoke(null, attr));
        } finally {
            // Restores the zone even when an assertion fails, so later tests see the original
            // default.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void namesPathsAndDescriptionsFollowTheTree() {
        // The leading and trailing spaces of " Dir " do not appear in the expected name or paths.
        ArchiveNode root = new ArchiveNode("Arc");
        ArchiveNode dir = new ArchiveNode(" Dir ");
        // 0xFFFFF957 gives type (0xFFFFF9 & 0xFFF) = ff9, and its low byte 0x57 matches LOAD_FFF,
        // so the timestamp matches too.
        FileNode letter = file("Dir/Letter", Archives.arcExtra(0xFFFFF957, 0));
        root.addChild(dir);
        dir.addChild(letter);
        assertEquals("Letter", letter.getName());
        assertEquals("Letter,ff9", letter.getDisplayName(true));
        assertEquals("Letter", letter.getDisplayName(false));
        assertEquals("FileNode[Letter/ff9/TimeStamp=2018-05-29 22:25:47/FullPathname=Arc.$.Dir.Letter/Pathname=Dir.Letter]",
                letter.toString());
        assertEquals("<html><body><p>File info<ul><li>Name: Letter</li><li>Filetype: 0xFF9</li>"
                + "<li>Timestamp: 2018-05-29 22:25:47</li><li>Full pathname: Arc.$.Dir.Letter</li></ul></body></html>",
                letter.describe());
        assertEquals("ArchiveNode[Dir//TimeStamp=null/FullPathname=Arc.$.Dir/Pathname=Dir]", dir.toString());
        assertEquals("", dir.getFileType());
        assertNull(dir.describe());
        assertNull(root.describe());
        assertEquals(0, root.getIndex(dir));
        try {
            letter.addChild(new ArchiveNode("x"));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Cannot add entry to File", e.getMessage());
        }
    }

    @Test
    public void aCutOffSignatureIsIgnored() {
        // The block is 8 header bytes then load, exec and attribute words.
        byte[] full = Archives.arcExtra(Archives.LOAD_FFF, 0);
        // Length 6 ends inside "ARC0", and length 10 keeps the signature but only two bytes of the
        // load address; neither yields a type.
        for (int length : new int[] { 6, 10 }) {
            byte[] cut = new byte[length];
            System.arraycopy(full, 0, cut, 0, length);
            FileNode node = file("Letter", cut);
            assertEquals("", node.getFileType());
            assertEquals("FileNode[Letter//TimeStamp=1970-01-01 00:00:00/FullPathname=Letter.$/Pathname=]", node.toString());
        }
    }
}
