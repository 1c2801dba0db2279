/*
 * Decodes one sprite from its raw bytes and renders it as a BufferedImage. The constructor reads
 * the fixed header and builds a palette: the one stored in the file, or a default one for depths
 * of 8 bits or fewer. It also derives the pixel width. Rendering first checks the bounds. It then
 * reads each pixel and optional mask value through one shared ByteReader, decodes the colour
 * according to bit depth, and copies it into a block sized by the mode's resolution. The describe
 * methods summarise the format for text output.
 */
package com.belrevel.riscos.sprites;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import com.belrevel.bytes.ByteReader;

@SuppressWarnings("serial")
public final class Sprite implements Serializable {

    /**
     * Shared by the pixel and mask reads, which switch its position between imageOffset and
     * maskOffset before every read.
     */
    private ByteReader reader;

    private int width;
    private int height;

    private int rowWords;
    private int leftBit;
    private int rightBit;

    private int osX;
    private int osY;
    private int scaledWidth;
    private int scaledHeight;
    /**
     * Both offsets count from the start of spriteData. Equal offsets mean the sprite has no
     * separate mask.
     */
    private long imageOffset;
    private long maskOffset;

    private boolean hasMask;
    private boolean hasPalette;

    private SpriteMode mode;
    private Palette palette;

    private String name = "unnamed";

    private final int dataLength;

    public Sprite(byte[] spriteData) {

        dataLength = spriteData.length;
        palette = null;
        this.reader = new ByteReader(spriteData);
        // Header layout: the name starts at 4 (up to 12 chars). It is followed by 32-bit words at
        // 16 (row width in words minus one), 20 (height minus one), 24 and 28 (first and last used
        // bit of each row), 32 and 36 (image and mask offsets) and 40 (the mode).
        name = reader.readName(4, 12);
        rowWords = (int) reader.readUnsignedInt(16) + 1;
        height = (int) reader.readUnsignedInt(20) + 1;
        leftBit = (int) reader.readUnsignedInt(24);
        rightBit = (int) reader.readUnsignedInt(28);
        imageOffset = reader.readUnsignedInt(32);
        maskOffset = reader.readUnsignedInt(36);
        hasMask = (imageOffset != maskOffset);
        mode = new SpriteMode((int) reader.readUnsignedInt(40));
        // A stored palette sits right after the 44-byte header, so one is present only when
        // neither the image nor the mask starts at 44. Its byte length is the gap up to the
        // earlier of the two offsets.
        hasPalette = (imageOffset != 44) && (maskOffset != 44);
        if (hasPalette) {
            reader.seek(44);
            palette = new Palette(reader, (int) (Math.min(imageOffset, maskOffset) - 44), mode//
                    .getBitsPerPixel());
        } else if (mode.getBitsPerPixel() <= 8) {
            // create default palette
            palette = new Palette(mode.getBitsPerPixel());
        }
        reader.seek((int) imageOffset);
        // Width is the used bits of a row divided by bits per pixel. With 2 row words, leftBit 0,
        // rightBit 15 and 8 bpp this is (32 - 0 + 16) / 8 = 6 pixels.
        width = (((rowWords - 1) << 5) - leftBit + (rightBit + 1)) / mode.getBitsPerPixel();
        // OS units per pixel: a mode at 90 dpi gives 2. renderImage later overwrites scaledWidth
        // and scaledHeight with its own factors, so after a render the getters report that
        // render's size.
        osX = 180 / mode.getDpiX();
        osY = 180 / mode.getDpiY();
        scaledWidth = width * osX;
        scaledHeight = height * osY;

    }

    public final String getName() {
        return name;
    }

    /**
     * True when a separate mask exists or the channel order carries alpha.
     */
    private boolean hasAlphaChannel() {
        int channelOrder = mode.getChannelOrder();
        return (hasMask || //
                channelOrder == ChannelOrder.BGRA || //
                channelOrder == ChannelOrder.RGBA);
    }

    public final int getScaledHeight() {
        return scaledHeight;
    }

    public final int getScaledWidth() {
        return scaledWidth;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    /**
     * Rows are rowWords 32-bit words long, and pixels start at leftBit within the row. With
     * rowWords 2, y 3, leftBit 0, 4 bpp and x 5, the read starts 24 bytes in at bit 20, which is
     * the high nibble of the third byte.
     */
    private long readPixel(int x, int y) {
        reader.seek((int) imageOffset);
        int rowStart = y * (rowWords << 2);
        int bitsPerPixel = mode.getBitsPerPixel();
        int pixelStart = leftBit + x * bitsPerPixel;
        return reader.readBits(rowStart, pixelStart, bitsPerPixel);
    }

    private long readMaskBit(int x, int y) {

        reader.seek((int) maskOffset);

        int start = 0;

        // New-format masks have their own layout, independent of the image depth. Old-format masks
        // mirror the image, with the same row stride, leftBit and bits per pixel.
        if (mode.isNewFormat()) {

            if (mode.getAlphaBits() == 8) {
                // One byte per pixel, with rows padded to whole words: a width of 5 gives 2 words,
                // or 8 bytes.
                int rowLengthInBytes = (width / 4 + ((width % 4) > 0 ? 1 : 0)) << 2;
                int rowStart = y * rowLengthInBytes;
                start = x << 3;
                return reader.readBits(rowStart, start, 8);
            } else {

                if (mode.getAlphaBits() == 1) {
                    // One bit per pixel, with rows padded to 32 pixels: a width of 40 gives 2
                    // words, or 8 bytes. The bit is turned into an alpha of 0 or 255.
                    int rowLengthInBytes = (width / 32 + ((width % 32) > 0 ? 1 : 0)) << 2;
                    int rowStart = y * rowLengthInBytes;
                    start = x;
                    long isUsed = reader.readBits(rowStart, start, 1);
                    if (isUsed == 0) {
                        return 0;
                    } else {
                        return 255;
                    }

                } else {
                    // Any other alpha width yields 0, which renderImage treats as transparent.
                    return 0;
                }

            }
        } else {
            int rowStart = y * (rowWords << 2);
            int bitsPerPixel = mode.getBitsPerPixel();
            int pixelStart = leftBit + x * bitsPerPixel;
            return reader.readBits(rowStart, pixelStart, bitsPerPixel);
        }
    }

    public final BufferedImage toImage() {
        return renderImage(90, false);
    }

    public final BufferedImage toImageWithoutMask() {
        return renderImage(90, true);
    }

    /**
     * Throws IllegalStateException before any image is allocated in these cases: a header value is
     * not positive, the pixels overrun the row's bits, the image rows run past the end of the
     * data, or the scaled pixel count exceeds Integer.MAX_VALUE. Long arithmetic keeps these
     * products from wrapping.
     */
    private void checkImageBounds(int osXfactor, int osYfactor) {
        int bitsPerPixel = mode.getBitsPerPixel();
        long scaledW = (long) width * osXfactor;
        long scaledH = (long) height * osYfactor;
        if (width <= 0 || height <= 0 || rowWords <= 0 || leftBit < 0 || bitsPerPixel <= 0
                || (long) leftBit + (long) width * bitsPerPixel > ((long) rowWords << 5)
                || imageOffset + ((long) rowWords << 2) * height > dataLength
                || scaledW * scaledH > Integer.MAX_VALUE) {
            throw new IllegalStateException("Sprite " + name + " has invalid dimensions " + width + "x" + height);
        }
    }

    private BufferedImage renderImage(int dpi, boolean ignoreMask) {

        // The scale factor is dpi over the mode's resolution, clamped to at least 1. With dpi 90,
        // a 45 dpi mode doubles each pixel, while 90 and 180 dpi modes both stay at 1.
        int osXfactor = Math.max(1, dpi / mode.getDpiX());
        int osYfactor = Math.max(1, dpi / mode.getDpiY());
        checkImageBounds(osXfactor, osYfactor);
        scaledWidth = width * osXfactor;
        scaledHeight = height * osYfactor;
        int imageType = BufferedImage.TYPE_INT_ARGB;
        // ARGB is used only when there is alpha to keep; ignoreMask always forces RGB.
        if (!hasAlphaChannel() || ignoreMask) {
            imageType = BufferedImage.TYPE_INT_RGB;
        }

        BufferedImage image = new BufferedImage(scaledWidth, scaledHeight, imageType);

        for (int y = 0; y < height; y++) {

            for (int x = 0; x < width; x++) {

                int pixel = (int) readPixel(x, y);
                Color decodedPixel = decodePixel(pixel);
                if (hasMask && !ignoreMask) {
                    int alpha = (int) readMaskBit(x, y);
                    // An 8-bit mask value is used as the alpha itself. A narrower mask only makes
                    // a zero value fully transparent; other pixels keep the decoded colour's
                    // alpha.
                    if (isWideMask()) {
                        decodedPixel = new Color(decodedPixel.getRed(), //
                                decodedPixel.getGreen(), decodedPixel.getBlue(), alpha);
                    } else {
                        if (alpha == 0) {
                            decodedPixel = new Color(decodedPixel.getRed(), //
                                    decodedPixel.getGreen(), decodedPixel.getBlue(), 0);
                        }
                    }
                }

                // Each source pixel fills an osXfactor by osYfactor block of the output.
                for (int i = 0; i < osXfactor; i++) {
                    for (int j = 0; j < osYfactor; j++) {
                        image.setRGB(x * osXfactor + i, y * osYfactor + j, decodedPixel.getRGB());
                    }
                }

            }

        }

        return image;

    }

    @Override
    public final String toString() {
        return name + " width=" + width + "/height=" + height + "/bpp=" + mode.getBitsPerPixel() + //
                "/osX=" + osX + "/osY=" + osY;
    }

    /**
     * Dispatches on bit depth. Any depth not listed treats the raw value as packed ARGB.
     */
    private Color decodePixel(int pixel) {
        if (mode.getBitsPerPixel() == 8) {
            return decode8bpp(pixel);
        } else {
            if (mode.getBitsPerPixel() == 4) {
                return decode4bpp(pixel);
            } else {
                if (mode.getBitsPerPixel() == 2) {
                    return decode2bpp(pixel);
                } else {
                    if (mode.getBitsPerPixel() == 1) {
                        return decode1bpp(pixel);
                    } else {
                        if (mode.getBitsPerPixel() == 16) {
                            return decode16bpp(pixel);
                        } else {
                            if (mode.getBitsPerPixel() == 24) {
                                return decode24bpp(pixel);
                            } else {
                                if (mode.getBitsPerPixel() == 32) {
                                    return decode32bpp(pixel);
                                } else {
                                    return new Color(pixel, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private Color decode32bpp(int pixel) {

        int C = -1;
        int M = -1;
        int Y = -1;

        int b;
        int g;
        int r;
        int a;

        // CMYK stores C in the low byte, then M, Y and K in the top byte. K is added to each ink
        // and clamped to 255, then the result is inverted: C 0x10 with K 0x20 gives red 255 - 48 =
        // 207.
        if (mode.getColourSpace() == ColourSpace.CMYK) {

            C = pixel & 0xFF;
            M = (pixel >> 8) & 0xFF;
            Y = (pixel >> 16) & 0xFF;
            int K = (pixel >>> 24);

            C += K;
            C = Math.min(C, 255);
            M += K;
            M = Math.min(M, 255);
            Y += K;
            Y = Math.min(Y, 255);

            return new Color(255 - C, 255 - M, 255 - Y);
        } else {
            // Other colour spaces read red from bits 16 to 23 and blue from the low byte. BGRA and
            // any unlisted order swap the two, and only RGBA and BGRA keep alpha.
            int order = mode.getChannelOrder();
            a = (pixel >>> 24);
            r = (pixel >> 16) & 0xFF;
            g = (pixel >> 8) & 0xFF;
            b = pixel & 0xFF;
            if (order == ChannelOrder.RGB) {
                return new Color(r, g, b);
            } else {
                if (order == ChannelOrder.RGBA) {
                    return new Color(r, g, b, a);
                } else {
                    if (order == ChannelOrder.BGRA) {
                        return new Color(b, g, r, a);
                    } else {
                        return new Color(b, g, r);
                    }
                }
            }
        }
    }

    private Color decode24bpp(int pixel) {
        int b;
        int g;
        int r;

        int order = mode.getChannelOrder();
        r = (pixel >> 16) & 0xFF;
        g = (pixel >> 8) & 0xFF;
        b = pixel & 0xFF;
        if (order == ChannelOrder.RGB) {
            return new Color(r, g, b);
        } else {
            // Any order other than RGB swaps red and blue.
            return new Color(b, g, r);
        }
    }

    private Color decode16bpp(int pixel) {

        int r = 0;
        int b = 0;
        int a = 255;
        int g = 0;

        if (pixel > 0xFFFF) {
            // value wider than 16 bits - error
            return Color.BLACK;
        }

        int order = mode.getChannelOrder();
        int pixelFormat = mode.getPixelFormat();

        // The lowest field is unpacked into r. For RGB565, green takes 6 bits and the top 5 go to
        // b. RGB555 uses bit 15 as an alpha of 0 or 255, and RGB4444 scales its top nibble into
        // alpha. An unknown pixel format leaves opaque black.
        switch (pixelFormat) {
        case PixelType.RGB565: {
            r = ByteReader.scaleToBits(pixel & 0x1F, 5, 8);
            g = ByteReader.scaleToBits(((pixel >>> 5) & 0x3F), 6, 8);
            b = ByteReader.scaleToBits(pixel >>> 11, 5, 8);
            break;
        }
        case PixelType.RGB555: {
            r = ByteReader.scaleToBits(pixel & 0x1F, 5, 8);
            g = ByteReader.scaleToBits((pixel >>> 5) & 0x1F, 5, 8);
            b = ByteReader.scaleToBits((pixel >>> 10) & 0x1F, 5, 8);
            a = pixel >>> 15 & 0x01;
            if (a == 1) {
                a = 255;
            }
            break;
        }
        case PixelType.RGB4444: {
            r = ByteReader.scaleToBits(pixel & 0x0F, 4, 8);
            g = ByteReader.scaleToBits((pixel >>> 4) & 0x0F, 4, 8);
            b = ByteReader.scaleToBits((pixel >>> 8) & 0x0F, 4, 8);
            a = ByteReader.scaleToBits((pixel >>> 12) & 0x0F, 4, 8);
            break;

        }

        }

        // The unpacked r becomes red only for BGRA and unlisted orders. RGBA and RGB put it into
        // blue instead.
        if (order == ChannelOrder.BGRA) {
            return new Color(r, g, b, a);
        } else {
            if (order == ChannelOrder.RGBA) {
                return new Color(b, g, r, a);
            } else {
                if (order == ChannelOrder.RGB) {
                    return new Color(b, g, r);
                } else {
                    return new Color(r, g, b);
                }
            }
        }
    }

    private Color decode8bpp(int pixel) {
        if (pixel > 0xFF) {
            // value wider than 8 bits - error
            return Color.BLACK;
        }
        // palette is non-null here because the constructor builds one for every depth of 8 bits or
        // fewer. The same holds for the three decoders below.
        return palette.getColor(pixel);
    }

    private Color decode4bpp(int pixel) {
        if (pixel > 0xF) {
            // value wider than 4 bits - error
            return Color.BLACK;
        }
        return palette.getColor(pixel);
    }

    private Color decode2bpp(int pixel) {
        if (pixel > 0x3) {
            // value wider than 2 bits - error
            return Color.BLACK;
        }
        return palette.getColor(pixel);
    }

    private Color decode1bpp(int pixel) {
        if (pixel > 1) {
            // value wider than 1 bit - error
            return Color.BLACK;
        }
        return palette.getColor(pixel);
    }

    /**
     * Channel order is shown only above 8 bits, where no palette is involved.
     */
    public final String describeFormat() {
        if (mode.getBitsPerPixel() > 8) {
            return mode.getColourSpace().toString() + " (" + //
                    ((mode.getChannelOrder() == ChannelOrder.BGRA || mode.getChannelOrder() == ChannelOrder.BGR) ? //
                            "BGR order" : "RGB order")
                    + ")";
        }
        return mode.getColourSpace().toString();
    }

    public final String describeBitsPerPixel() {
        return mode.getBitsPerPixel() + " bits per pixel";
    }

    private boolean isWideMask() {
        if (mode.getAlphaBits() == 8) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without a separate mask, alpha that comes from the channel order is still reported.
     */
    public final String describeMask() {
        if (hasMask) {
            if (isWideMask()) {
                return "wide mask";
            } else {
                return "mask";
            }
        } else {
            if ((mode.getChannelOrder() == ChannelOrder.BGRA) || (mode.getChannelOrder() == ChannelOrder.RGBA)) {
                return "alpha";
            } else {
                return "no mask";
            }
        }

    }

    /**
     * Only a palette stored in the file counts; the default palette built for low depths is
     * reported as no palette.
     */
    public final String describePalette() {
        if (hasPalette) {
            return "has " + palette.getEntryCount() + " entry palette";
        } else {
            return "no palette";
        }

    }

    public final boolean hasPalette() {
        return hasPalette;
    }

    /**
     * May return the default palette, or null for depths above 8 bits that have no stored palette.
     */
    public final Palette getPalette() {
        return palette;
    }

}
