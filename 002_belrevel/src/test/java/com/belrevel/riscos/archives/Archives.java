package com.belrevel.riscos.archives;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.belrevel.riscos.sprites.SpriteBytes;

/**
 * Builds the archives of the tests.
 */
public final class Archives {

    /** Load address of file type FFF with 0x57 as the top time byte; with exec 0 that is 2018-05-29 22:25:47.52 UTC. */
    public static final int LOAD_FFF = 0xFFFFFF57;
    public static final long TIME_MILLIS = 1527632747520L;

    /** A ZIP extra field holding a RISC OS block: "AC", its size, "ARC0", load, exec and attributes. */
    public static byte[] arcExtra(int load, int exec) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = { 'A', 'C', 20, 0, 'A', 'R', 'C', '0' };
        out.write(head, 0, head.length);
        byte[] words = SpriteBytes.words(load, exec, 3, 0);
        out.write(words, 0, words.length);
        return out.toByteArray();
    }

    /** Writes a ZIP of name, extra field (or null) and content triples; every entry has time 0. */
    public static File zip(File file, Object... entries) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 3) {
                ZipEntry entry = new ZipEntry((String) entries[i]);
                entry.setTime(0);
                entry.setExtra((byte[]) entries[i + 1]);
                out.putNextEntry(entry);
                out.write(((String) entries[i + 2]).getBytes());
            }
        }
        return file;
    }

    /** A stored Spark member with a RISC OS part. */
    public static byte[] sparkMember(String name, int load, byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1A);
        out.write(0x82);
        byte[] nameBytes = new byte[13];
        System.arraycopy(name.getBytes(), 0, nameBytes, 0, name.length());
        out.write(nameBytes, 0, 13);
        byte[] header = SpriteBytes.words(data.length, 0, 0, data.length, load, 0, 3);
        // Date, time and CRC take 6 bytes, not the 8 of the two words written for them.
        out.write(header, 0, 4);
        out.write(header, 6, header.length - 6);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }

    /** Member lists end with 0x1A 0x00. */
    public static byte[] sparkList(byte[]... members) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] m : members) {
            out.write(m, 0, m.length);
        }
        out.write(0x1A);
        out.write(0);
        return out.toByteArray();
    }

    public static File spark(File file, byte[]... members) throws IOException {
        Files.write(file.toPath(), sparkList(members));
        return file;
    }
}
