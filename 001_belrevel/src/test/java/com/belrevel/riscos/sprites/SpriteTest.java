/*
 * Checks Sprite, SpriteMode and SpriteFile against hand-built bytes from SpriteBytes. The tests
 * cover width from row words and used bits, old mode numbers and new or extended mode words, and
 * default and stored palettes. They also cover 16, 24 and 32 bpp channel orders, CMYK, the three
 * kinds of mask, and reading or rejecting whole sprite areas. Each expected colour follows from
 * the bytes given, and the comments trace them.
 */
package com.belrevel.riscos.sprites;

import static com.belrevel.riscos.sprites.SpriteBytes.sprite;
import static com.belrevel.riscos.sprites.SpriteBytes.words;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpriteTest {

    /**
     * An empty palette: these sprites use the default palette for their depth.
     */
    private static final byte[] NONE = new byte[0];

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /** New-format mode word of the given sprite type at 90 dpi. */
    private static int newMode(int type) {
        // Type goes in bits 27-31, vertical dpi from bit 14, horizontal dpi from bit 1, and bit 0
        // marks a new-format word. So (6 << 27) | (45 << 14) | (90 << 1) | 1 reads as 90 dpi
        // across and 45 dpi down.
        return (type << 27) | (90 << 14) | (90 << 1) | 1;
    }

    /** Extended mode word (type 15) at 180 dpi with the given channel order bits. */
    private static int extendedMode(int type, int orderBits) {
        // 0x78000000 is 15 << 27. orderBits is 0x4000, 0x8000 or 0xC000 in these tests, and 0x4000
        // reads back as ChannelOrder.TRGB.
        return 0x78000000 | (type << 20) | orderBits | 1;
    }

    private static BufferedImage image(int mode, int rightBit, byte[] image) {
        // One row word and one row, with no palette and no mask; rightBit limits how many pixels
        // of the word are used.
        return new Sprite(sprite("s", mode, 1, 1, 0, rightBit, NONE, image, null)).toImage();
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    /**
     * Passes only if the constructor throws IllegalArgumentException and its message contains the
     * given text.
     */
    private static void assertIllegalMode(int mode, String message) {
        try {
            new SpriteMode(mode);
            fail("mode " + mode);
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void widthComesFromRowWordsAndUsedBits() {
        Sprite full = new Sprite(sprite("full", 28, 2, 1, 0, 31, NONE, new byte[8], null));
        assertEquals(8, full.getWidth());
        // Left-hand wastage of 8 bits: the first pixel is byte 1, and 6 pixels remain.
        Sprite cut = new Sprite(sprite("cut", 28, 2, 1, 8, 23, NONE, bytes(0, 1, 2, 3, 4, 5, 6, 7), null));
        // Two words make 64 bits. Bits 8 through 32 + 23 = 55 are used, which is 48 bits, or 6
        // pixels of 8 bits.
        BufferedImage image = cut.toImage();
        assertEquals(6, image.getWidth());
        // Pixel 0 is byte 1, value 1, which the default 8 bpp palette maps to 0x111111.
        assertEquals(0xFF111111, image.getRGB(0, 0));
        // Mode 25 is 1 bpp, and bits 0-4 of one word give 5 pixels.
        assertEquals(5, new Sprite(sprite("one", 25, 1, 1, 0, 4, NONE, new byte[4], null)).getWidth());
    }

    @Test
    public void oldModeNumbersGiveDepthAndResolution() {
        // Mode 0 is 1 bpp at 90 x 45 dpi, so rows are doubled at 90 dpi.
        Sprite sprite = new Sprite(sprite("mode0", 0, 1, 2, 0, 7, NONE, bytes(1, 0, 0, 0, 2, 0, 0, 0), null));
        BufferedImage image = sprite.toImage();
        assertEquals(8, image.getWidth());
        assertEquals(4, image.getHeight());
        assertEquals(4, sprite.getScaledHeight());
        // Pixels are taken from the low bit first, and 1 is black, 0 white. Image rows 0 and 1
        // copy sprite row 0 (byte 1, so pixel 0 is black), and rows 2 and 3 copy row 1 (byte 2, so
        // pixel 1 is black).
        assertEquals(0xFF000000, image.getRGB(0, 1));
        assertEquals(0xFFFFFFFF, image.getRGB(1, 1));
        assertEquals(0xFF000000, image.getRGB(1, 2));
        assertEquals("1 bits per pixel", sprite.describeBitsPerPixel());
        // Modes 3 and 7, mode 60 (above 53) and mode 130 (128 or more) each fail with a different
        // message.
        assertIllegalMode(3, "does not represent a graphics mode");
        assertIllegalMode(7, "does not represent a graphics mode");
        assertIllegalMode(60, "only standard mode numbers 0-53");
        assertIllegalMode(130, "must be less than 128");
    }

    @Test
    public void newFormatModeWordsGiveTypeResolutionAndAlpha() {
        SpriteMode mode = new SpriteMode((6 << 27) | (45 << 14) | (90 << 1) | 1);
        assertEquals(32, mode.getBitsPerPixel());
        assertEquals(90, mode.getDpiX());
        assertEquals(45, mode.getDpiY());
        assertEquals(1, mode.getAlphaBits());
        assertTrue(mode.isNewFormat());
        // Setting the top bit raises the alpha bits from 1 to 8.
        assertEquals(8, new SpriteMode(newMode(6) | 0x80000000).getAlphaBits());
        assertEquals(ColourSpace.CMYK, new SpriteMode(newMode(7)).getColourSpace());
        // Extended word: the type moves to bits 20-26, and bits 4-7 halve 180 dpi.
        SpriteMode extended = new SpriteMode(extendedMode(10, 0x4000) | 0x10 | 0x40);
        // Type 10 in bits 20-26 is 16 bpp RGB565, and 0x10 with 0x40 bring both axes from 180 to
        // 90 dpi.
        assertEquals(16, extended.getBitsPerPixel());
        assertEquals(PixelType.RGB565, extended.getPixelFormat());
        assertEquals(90, extended.getDpiX());
        assertEquals(90, extended.getDpiY());
        assertEquals(ChannelOrder.TRGB, extended.getChannelOrder());
        // 45 dpi sprites are enlarged to 90 dpi.
        BufferedImage image = new Sprite(sprite("big", (6 << 27) | (45 << 14) | (45 << 1) | 1, 1, 1, 0, 31, NONE,
                new byte[4], null)).toImage();
        // One 32 bpp pixel at 45 x 45 dpi becomes 2x2 at 90 dpi.
        assertEquals(2, image.getWidth());
        assertEquals(2, image.getHeight());
        // A mode word with bit 0 cleared, and type 11, are both rejected.
        assertIllegalMode(newMode(6) & ~1, "bottom bit is not set");
        assertIllegalMode(newMode(11), "Illegal sprite type: 11");
    }

    @Test
    public void palettedDepthsUseTheDefaultPalettes() {
        // 1 bpp: byte 2 gives pixel 0 = 0, which is white, and pixel 1 = 1, which is black.
        BufferedImage one = image(25, 1, bytes(2, 0, 0, 0));
        assertEquals(0xFFFFFFFF, one.getRGB(0, 0));
        assertEquals(0xFF000000, one.getRGB(1, 0));
        // 2 bpp: 0xE4 is 11 10 01 00, so reading from the low bits gives pixels 0, 1, 2 and 3,
        // from white down to black.
        BufferedImage two = image(26, 7, bytes(0xE4, 0, 0, 0));
        assertEquals(0xFFFFFFFF, two.getRGB(0, 0));
        assertEquals(0xFFBBBBBB, two.getRGB(1, 0));
        assertEquals(0xFF777777, two.getRGB(2, 0));
        assertEquals(0xFF000000, two.getRGB(3, 0));
        // 4 bpp: the low nibble comes first, so pixel 0 is 9 and pixel 1 is 0xB.
        BufferedImage four = image(27, 7, bytes(0xB9, 0, 0, 0));
        assertEquals(0xFFEEEE00, four.getRGB(0, 0));
        assertEquals(0xFFDD0000, four.getRGB(1, 0));
        // 8 bpp: bytes 0xFF, 0x00 and 0x10 give white, black and 0x880000 from the default
        // palette.
        BufferedImage eight = image(28, 31, bytes(0xFF, 0x00, 0x10, 0));
        assertEquals(0xFFFFFFFF, eight.getRGB(0, 0));
        assertEquals(0xFF000000, eight.getRGB(1, 0));
        assertEquals(0xFF880000, eight.getRGB(2, 0));
        Sprite sprite = new Sprite(sprite("d", 28, 1, 1, 0, 31, NONE, new byte[4], null));
        assertEquals("no palette", sprite.describePalette());
        // Even with no stored palette, getPalette reports 256 entries.
        assertEquals(256, sprite.getPalette().getEntryCount());
    }

    /** A stored palette of n entries, entry i being (r, g, b) = (i * step, 1 + i % 2, 2 + i % 2). */
    private static byte[] palette(int n, int step) {
        // Each entry takes 8 bytes, and only bytes 1-3 (red, green and blue) are set; the other
        // bytes stay zero.
        byte[] p = new byte[n * 8];
        for (int i = 0; i < n; i++) {
            p[i * 8 + 1] = (byte) (i * step);
            p[i * 8 + 2] = (byte) (1 + i % 2);
            p[i * 8 + 3] = (byte) (2 + i % 2);
        }
        return p;
    }

    @Test
    public void storedPalettesAreReadAndWidenedTo256Entries() {
        Sprite four = new Sprite(sprite("p", 27, 1, 1, 0, 7, palette(16, 7), bytes(0x05, 0, 0, 0), null));
        assertEquals("has 16 entry palette", four.describePalette());
        assertTrue(four.hasPalette());
        // Step 7: byte 0x05 makes pixel 0 index 5, which is (35, 2, 3) = 0x230203. Pixel 1 is
        // index 0, which is (0, 1, 2).
        assertEquals(0xFF230203, four.toImage().getRGB(0, 0));
        assertEquals(0xFF000102, four.toImage().getRGB(1, 0));
        // 16 entries: bit 4 adds 128 to red, bits 5 and 6 add 64 and 128 to green, bit 7 128 to blue.
        BufferedImage sixteen = new Sprite(sprite("p", 28, 1, 1, 0, 31, palette(16, 7), bytes(0x95, 0x25, 0, 0),
                null)).toImage();
        // 0x95 is 1001 0101: base index 5 is (0x23, 2, 3), bit 4 adds 128 to red (0xA3), and bit 7
        // adds 128 to blue (0x83).
        assertEquals(0xFFA30283, sixteen.getRGB(0, 0));
        // 0x25 is base 5 plus bit 5, so green becomes 2 + 64 = 0x42. Next, step 20 makes entry 7
        // red 140 = 0x8C, and bit 4 of 0x17 leaves that red unchanged.
        assertEquals(0xFF234203, sixteen.getRGB(1, 0));
        // A base entry whose red already has bit 7 set keeps it.
        assertEquals(0xFF8C0203, new Sprite(sprite("p", 28, 1, 1, 0, 31, palette(16, 20), bytes(0x17, 0, 0, 0),
                null)).toImage().getRGB(0, 0));
        // 64 entries: bit 6 adds 128 to green and bit 7 128 to blue.
        BufferedImage sixtyFour = new Sprite(sprite("p", 28, 1, 1, 0, 31, palette(64, 1), bytes(0xC1, 0, 0, 0),
                null)).toImage();
        // 0xC1: the low six bits select entry 1, which is (1, 2, 3); bit 6 makes green 0x82 and
        // bit 7 makes blue 0x83.
        assertEquals(0xFF018283, sixtyFour.getRGB(0, 0));
    }

    @Test
    public void deepColourDepthsFollowTheChannelOrder() {
        // RGB555: the halfwords are 0x001F and 0x7C00, read as red and blue, so the low 5 bits are
        // red.
        BufferedImage rgb555 = image(newMode(5), 31, bytes(0x1F, 0x00, 0x00, 0x7C));
        assertEquals(0xFFFF0000, rgb555.getRGB(0, 0));
        assertEquals(0xFF0000FF, rgb555.getRGB(1, 0));
        // RGB565: 0xF800 reads as blue and 0x07E0 as green.
        BufferedImage rgb565 = image(newMode(10), 31, bytes(0x00, 0xF8, 0xE0, 0x07));
        assertEquals(0xFF0000FF, rgb565.getRGB(0, 0));
        assertEquals(0xFF00FF00, rgb565.getRGB(1, 0));
        // Type 16 reads the halfword 0x800F. Orders 0x8000 and 0xC000 keep the top nibble as alpha
        // 0x88 and differ in whether the low nibble is red or blue. Order 0x4000 has no alpha, so
        // the pixel is opaque.
        assertEquals(0x88FF0000, image(extendedMode(16, 0x8000), 31, bytes(0x0F, 0x80, 0, 0)).getRGB(0, 0));
        assertEquals(0x880000FF, image(extendedMode(16, 0xC000), 31, bytes(0x0F, 0x80, 0, 0)).getRGB(0, 0));
        assertEquals(0xFF0000FF, image(extendedMode(16, 0x4000), 31, bytes(0x0F, 0x80, 0, 0)).getRGB(0, 0));

        byte[] pixel24 = bytes(0x11, 0x22, 0x33, 0);
        // The default 24 bpp order puts the first byte in red; order 0x4000 reverses the three
        // channels.
        assertEquals(0xFF112233, image(newMode(8), 23, pixel24).getRGB(0, 0));
        assertEquals(0xFF332211, image(extendedMode(8, 0x4000), 23, pixel24).getRGB(0, 0));

        byte[] pixel32 = bytes(0x11, 0x22, 0x33, 0x44);
        // With orders 0x8000 and 0xC000 the fourth byte, 0x44, becomes alpha; the other orders
        // shown ignore it and give opaque pixels.
        assertEquals(0xFF112233, image(newMode(6), 31, pixel32).getRGB(0, 0));
        assertEquals(0xFF332211, image(extendedMode(6, 0x4000), 31, pixel32).getRGB(0, 0));
        assertEquals(0x44112233, image(extendedMode(6, 0x8000), 31, pixel32).getRGB(0, 0));
        assertEquals(0x44332211, image(extendedMode(6, 0xC000), 31, pixel32).getRGB(0, 0));
        // CMYK: full cyan in the first byte leaves red 0. Next, C = 0x80 plus K = 0x90 is 0x110,
        // which holds red at 0, while green and blue become 0xFF - 0x90 = 0x6F.
        assertEquals(0xFF00FFFF, image(newMode(7), 31, bytes(0xFF, 0, 0, 0)).getRGB(0, 0));
        // C + K past 255 stays at full cyan.
        assertEquals(0xFF006F6F, image(newMode(7), 31, bytes(0x80, 0, 0, 0x90)).getRGB(0, 0));

        Sprite abgr = new Sprite(sprite("s", extendedMode(6, 0x8000), 1, 1, 0, 31, NONE, pixel32, null));
        // Order 0x8000 is described as BGR with an alpha mask, and 0x4000 as RGB with no mask.
        assertEquals("RGB (BGR order)", abgr.describeFormat());
        assertEquals("alpha", abgr.describeMask());
        Sprite trgb = new Sprite(sprite("s", extendedMode(6, 0x4000), 1, 1, 0, 31, NONE, pixel32, null));
        assertEquals("RGB (RGB order)", trgb.describeFormat());
        assertEquals("no mask", trgb.describeMask());
    }

    @Test
    public void masksMakePixelsTransparent() {
        // Old format: the mask has the image's layout, and 0 is transparent.
        Sprite old = new Sprite(sprite("m", 28, 1, 1, 0, 31, NONE, new byte[4], bytes(0, 0xFF, 0, 0xFF)));
        // The mask bytes 0, 0xFF, 0 and 0xFF give pixels 0 and 2 alpha 0; toImageWithoutMask
        // ignores the mask.
        assertEquals("mask", old.describeMask());
        assertEquals(0, old.toImage().getRGB(0, 0) >>> 24);
        assertEquals(0xFF, old.toImage().getRGB(1, 0) >>> 24);
        assertEquals(0xFF, old.toImageWithoutMask().getRGB(0, 0) >>> 24);
        // New format, 1 bit a pixel.
        Sprite narrow = new Sprite(sprite("m", newMode(6), 2, 1, 0, 31, NONE, new byte[8], words(2)));
        // Two 32 bpp pixels. Mask word 2 has only bit 1 set, so pixel 0 is transparent and pixel 1
        // is opaque.
        assertEquals("mask", narrow.describeMask());
        assertEquals(0, narrow.toImage().getRGB(0, 0) >>> 24);
        assertEquals(0xFF, narrow.toImage().getRGB(1, 0) >>> 24);
        // New format with the alpha flag, 1 byte a pixel.
        Sprite wide = new Sprite(sprite("m", newMode(6) | 0x80000000, 2, 1, 0, 31, NONE, new byte[8],
                bytes(0x40, 0xFF, 0, 0)));
        // With the top bit set, each mask byte becomes the pixel's alpha directly: 0x40, then
        // 0xFF.
        assertEquals("wide mask", wide.describeMask());
        assertEquals(0x40, wide.toImage().getRGB(0, 0) >>> 24);
        assertEquals(0xFF, wide.toImage().getRGB(1, 0) >>> 24);
    }

    @Test
    public void spriteFilesReadEverySpriteAndRejectInvalidAreas() throws Exception {
        File file = SpriteBytes.write(temp.newFile(), SpriteBytes.sprite8bpp("first", 1, 1),
                SpriteBytes.sprite8bpp("second", 2, 3));
        Sprite[] sprites = new SpriteFile(file).getSprites();
        assertEquals(2, sprites.length);
        assertEquals("first", sprites[0].getName());
        assertEquals("second", sprites[1].getName());
        assertEquals(8, sprites[1].getWidth());
        assertEquals(3, sprites[1].getHeight());

        // One 48-byte sprite: the area is 60 bytes, with first offset 16 and end 64.
        byte[] area = SpriteBytes.area(SpriteBytes.sprite8bpp("s", 1, 1));
        byte[] lowOffset = area.clone();
        // Byte 4 is the low byte of the first-sprite offset; 12 points inside the area header.
        lowOffset[4] = 12;
        byte[] pastEnd = area.clone();
        // Byte 8 is the low byte of the end word; 60 + 16 = 76 claims more than the 64 that the
        // file holds.
        pastEnd[8] = (byte) (area.length + 16);
        for (byte[] bad : new byte[][] { lowOffset, pastEnd }) {
            File badFile = temp.newFile();
            Files.write(badFile.toPath(), bad);
            try {
                new SpriteFile(badFile);
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid sprite 0"));
            }
        }
        // Rows that do not fit the data fail before an image is made.
        Sprite tall = new Sprite(sprite("tall", 28, 1, 5, 0, 31, NONE, new byte[4], null));
        // Five rows over a 4-byte image: construction succeeds, and toImage throws.
        try {
            tall.toImage();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("invalid dimensions"));
        }
    }
}
