/*
 * Builds sprite bytes in memory for the tests. sprite() lays out one sprite after its 44-byte
 * header, and sprite8bpp() fills a plain 8 bpp one. area() puts sprites behind a sprite-area
 * header, and write() stores that area in a file. Every count and offset goes out through word()
 * as four little-endian bytes, so the results match the layout that SpriteFile and Sprite read.
 */
package com.belrevel.riscos.sprites;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Writes sprites and sprite files for the tests: little-endian words, a 44-byte sprite header,
 * then palette, image and mask.
 */
public final class SpriteBytes {

    /**
     * Offsets are counted from the sprite's first byte, and row words and height are stored minus
     * one. With no mask, the mask offset equals the image offset. For example, an empty palette,
     * an 8-byte image and no mask give image offset 44, mask offset 44 and length 52.
     */
    public static byte[] sprite(String name, int mode, int rowWords, int height, int leftBit, int rightBit,
            byte[] palette, byte[] image, byte[] mask) {
        int imageOffset = 44 + palette.length;
        int maskOffset = mask == null ? imageOffset : imageOffset + image.length;
        int length = maskOffset + (mask == null ? image.length : mask.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        word(out, length);
        byte[] nameBytes = new byte[12];
        // Copies name.length() bytes into a zero-filled 12-byte field, so a name longer than 12
        // characters makes arraycopy throw.
        System.arraycopy(name.getBytes(), 0, nameBytes, 0, name.length());
        out.write(nameBytes, 0, 12);
        // Seven words follow the length and the name: 4 + 12 + 28 = 44, the header size assumed in
        // imageOffset.
        for (int w : new int[] { rowWords - 1, height - 1, leftBit, rightBit, imageOffset, maskOffset, mode }) {
            word(out, w);
        }
        out.write(palette, 0, palette.length);
        out.write(image, 0, image.length);
        if (mask != null) {
            out.write(mask, 0, mask.length);
        }
        return out.toByteArray();
    }

    /** One 8 bpp sprite of rowWords words by height rows in mode 28, pixels counting up from 0. */
    public static byte[] sprite8bpp(String name, int rowWords, int height) {
        // Pixel values count 0, 1, 2 and so on, and the byte cast wraps them after 255. Mode 28
        // with bits 0-31 used makes every byte of every row word a pixel.
        byte[] image = new byte[rowWords * 4 * height];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        return sprite(name, 28, rowWords, height, 0, 31, new byte[0], image, null);
    }

    /** A sprite area without its first word, as stored in a file. */
    public static byte[] area(byte[]... sprites) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The offsets count the area's first word even though it is not written. One 48-byte
        // sprite gives count 1, first offset 16, end 64, and a file of 60 bytes.
        int end = 16;
        for (byte[] s : sprites) {
            end += s.length;
        }
        word(out, sprites.length);
        word(out, 16);
        word(out, end);
        for (byte[] s : sprites) {
            out.write(s, 0, s.length);
        }
        return out.toByteArray();
    }

    public static File write(File file, byte[]... sprites) throws IOException {
        Files.write(file.toPath(), area(sprites));
        return file;
    }

    public static byte[] words(int... words) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int w : words) {
            word(out, w);
        }
        return out.toByteArray();
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each shift alone selects one
     * byte, lowest first.
     */
    private static void word(ByteArrayOutputStream out, int w) {
        out.write(w);
        out.write(w >> 8);
        out.write(w >> 16);
        out.write(w >> 24);
    }
}
