/*
 * Maps pixel values to AWT colours for paletted sprites of 1, 2, 4 or 8 bits per pixel. A palette
 * either uses the default colours for its depth, from lists built once at class load, or reads its
 * entries from sprite palette data. An 8 bpp palette read from data with a 16- or 64-entry base is
 * widened to 256 entries. Lookups go through getColor, and getColors hands out a read-only copy.
 */
package com.belrevel.riscos.sprites;

import com.belrevel.bytes.ByteReader;
import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Palette implements Serializable {

  /**
   * ARGB values of the 16 default colours; addColors keeps only the low three bytes, so the
   * leading FF alpha byte is dropped.
   */
  private static final int[] palette16Colors = new int[]{
          0xFFFFFFFF, 0xFFDDDDDD, 0xFFBBBBBB, 0xFF999999,
          0xFF777777, 0xFF555555, 0xFF333333, 0xFF000000,
          0xFF004499, 0xFFEEEE00, 0xFF00CC00, 0xFFDD0000,
          0xFFEEEEBB, 0xFF558800, 0xFFFFBB00, 0xFF00BBFF
  };
  private static final int[] palette4Colors = new int[]{
          0xFFFFFFFF, 0xFFBBBBBB, 0xFF777777, 0xFF000000
  };
  private static final int[] palette2Colors = new int[]{
          0xFFFFFFFF, 0xFF000000
  };
  /**
   * Built once and shared by every Palette made from a depth alone, so nothing here may modify
   * them after class load.
   */
  private static final List palette8List = buildPalette(8);
  private static final List palette4List = buildPalette(4);
  private static final List palette2List = buildPalette(2);
  private static final List palette1List = buildPalette(1);
  /**
   * Number of source entries: 2^bpp for defaults, or the count read from the file; it keeps that
   * value even after expandTo256 grows the list to 256.
   */
  private final int entryCount;
  private List colors;

  /**
   * Only 1, 2, 4 and 8 bpp pass the check; entryCount becomes 2^bpp (4 bpp gives 16), and colors
   * refers to the matching shared list rather than a copy.
   */
  public Palette(int bitsPerPixel) {
    if ((bitsPerPixel != 1) && (bitsPerPixel != 2) && (bitsPerPixel != 4) && (bitsPerPixel != 8)) {
      throw new IllegalArgumentException("bpp must be 1, 2, 4 or 8 to create a palette, but was " + bitsPerPixel);
    }
    this.entryCount = ((int) Math.round(Math.pow(2.0D, bitsPerPixel)));
    this.colors = (bitsPerPixel == 8 ? palette8List : bitsPerPixel == 4 ? palette4List : bitsPerPixel == 2 ? palette2List : bitsPerPixel == 1 ? palette1List : null);
  }

  /**
   * Each palette entry occupies 8 bytes, so 128 bytes give 16 entries; an 8 bpp sprite whose
   * palette does not already hold 256 entries is widened afterwards.
   */
  public Palette(ByteReader reader, int paletteBytes, int bitsPerPixel) {
    this.entryCount = (paletteBytes / 8);
    this.colors = new ArrayList(this.entryCount);
    readColors(reader);
    if ((bitsPerPixel == 8) && (this.entryCount != 256)) {
      expandTo256();
    }
  }

  public final int getEntryCount() {
    return this.entryCount;
  }

  /**
   * For 8 bpp each index i builds 4-bit channels that share bits 0–1 as their low bits. Red adds
   * bits 2 and 4, green adds bits 5 and 6, and blue adds bits 3 and 7. The 4-bit channels are then
   * scaled to 8 bits. For example, i = 0x13 gives r4 = 8|3 = 11 and g4 = b4 = 3.
   */
  private static List buildPalette(int bpp) {
    List colors = new ArrayList();
    if (bpp == 8) {
      for (int i = 0; i < 256; i++) {
        int bits1_0 = i & 0x3;
        int r4 = i & 0x4 | (i & 0x10) >>> 1 | bits1_0;
        int g4 = (i & 0x20) >>> 3 | (i & 0x40) >>> 3 | bits1_0;
        int b4 = (i & 0x8) >>> 1 | (i & 0x80) >>> 4 | bits1_0;
        int r = ByteReader.scaleToBits(r4, 4, 8);
        int g = ByteReader.scaleToBits(g4, 4, 8);
        int b = ByteReader.scaleToBits(b4, 4, 8);
        colors.add(new Color(r, g, b));
      }
    } else if (bpp == 4) {
      addColors(colors, palette16Colors);
    } else if (bpp == 2) {
      addColors(colors, palette4Colors);
    } else if (bpp == 1) {
      addColors(colors, palette2Colors);
    }

    return colors;
  }

  private static void addColors(List colors, int[] hexColors) {
    for (int i = 0; i < hexColors.length; i++) {
      int hexColor = hexColors[i];
      int r = hexColor >> 16 & 0xFF;
      int g = hexColor >> 8 & 0xFF;
      int b = hexColor & 0xFF;
      colors.add(new Color(r, g, b));
    }
  }

  /**
   * Entry i starts at i*8 in the reader; its bytes 1, 2 and 3 give red, green and blue, and the
   * other five bytes are skipped. Entry 2, for example, reads positions 17, 18 and 19.
   */
  private void readColors(ByteReader reader) {
    for (int i = 0; i < this.entryCount; i++) {
      int r = reader.readUnsignedByte((i << 3) + 1);
      int g = reader.readUnsignedByte((i << 3) + 2);
      int b = reader.readUnsignedByte((i << 3) + 3);
      this.colors.add(new Color(r, g, b));
    }
  }

  /**
   * Repeats the base colours across indices up to 255 and sets high channel bits from the index
   * bits above the base range. A base size other than 16 or 64, including an empty palette, leaves
   * the colours as read.
   */
  private void expandTo256() {
    int baseEntryCount = this.colors.size();
    List newColors = new ArrayList(this.colors);
    if (baseEntryCount == 16) {
      for (int i = baseEntryCount; i < 256; i++) {
        Color color = (Color) this.colors.get(i % baseEntryCount);
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        // With a 16-entry base, index bit 4 sets red bit 7, bit 7 sets blue bit 7, and bits 5 and
        // 6 set green bits 6 and 7. For example, i = 0x30 uses base colour 0 with red |= 128 and
        // green |= 64.
        if ((i & 0x10) > 0) {
          r |= 128;
        }
        if ((i & 0x80) > 0) {
          b |= 128;
        }
        if ((i & 0x20) > 0) {
          g |= 64;
        }
        if ((i & 0x40) > 0) {
          g |= 128;
        }
        newColors.add(new Color(r, g, b));
      }
    } else if (baseEntryCount == 64) {
      for (int i = baseEntryCount; i < 256; i++) {
        Color color = (Color) this.colors.get(i % baseEntryCount);
        int r = color.getRed();
        int g = color.getGreen();
        int b = color.getBlue();
        // With a 64-entry base only bits 6 and 7 are added; i = 200 uses base colour 8 with blue
        // and green both ORed with 128.
        if ((i & 0x80) > 0) {
          b |= 128;
        }
        if ((i & 0x40) > 0) {
          g |= 128;
        }
        newColors.add(new Color(r, g, b));
      }
    }
    this.colors = newColors;
  }

  /**
   * pixelValue is used directly as a list index, so any value at or beyond the list size throws
   * IndexOutOfBoundsException.
   */
  public final Color getColor(int pixelValue) {
    return (Color) this.colors.get(pixelValue);
  }

  public final List getColors() {
    // Copies into an array first, so a caller cannot change this palette or the shared default
    // lists through the returned list.
    return Collections.unmodifiableList(Arrays.asList((Color[]) this.colors.toArray(new Color[0])));
  }
}
