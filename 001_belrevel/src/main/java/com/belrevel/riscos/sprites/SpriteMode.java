/*
 * Decodes a sprite mode word into pixel depth, colour space, pixel format, channel order, alpha
 * bits and resolution. Words 0–127 index a fixed table of old screen modes, which also carry a
 * screen width and height. Any other accepted word is read as new-format type and flag bits. The
 * public constructor does all of the decoding, and the getters only return fields. Invalid or
 * unsupported words raise IllegalArgumentException.
 */
package com.belrevel.riscos.sprites;

public final class SpriteMode {

  /**
   * Indexed by old mode number; each entry holds width, height, bpp, alpha bits, dpiX and dpiY in
   * the private constructor's argument order. Entries 3, 6 and 7 have bpp 0 and are rejected as
   * non-graphics modes.
   */
  private static final SpriteMode[] MODES;

  private ColourSpace colourSpace = ColourSpace.RGB;
  /**
   * Stays -1 only for table entries, because the private constructor does not set it.
   */
  private int modeWord = -1;
  private int width;
  private int height;
  private int bitsPerPixel;
  private int pixelFormat;
  /**
   * Stays TBGR unless the extended-layout flags in the constructor pick another order.
   */
  private int channelOrder = ChannelOrder.TBGR;
  private int alphaBits;
  private int dpiX;
  private int dpiY;

  static {
    MODES = new SpriteMode[54];
    MODES[0] = new SpriteMode(640, 256, 1, 1, 90, 45);
    MODES[1] = new SpriteMode(320, 256, 2, 1, 90, 45);
    MODES[2] = new SpriteMode(160, 256, 4, 1, 90, 45);
    MODES[3] = new SpriteMode(0, 0, 0, 0, 0, 0);
    MODES[4] = new SpriteMode(320, 256, 1, 1, 90, 45);
    MODES[5] = new SpriteMode(160, 256, 2, 1, 90, 45);
    MODES[6] = new SpriteMode(0, 0, 0, 1, 0, 0);
    MODES[7] = new SpriteMode(0, 0, 0, 1, 0, 0);
    MODES[8] = new SpriteMode(640, 256, 2, 1, 90, 45);
    MODES[9] = new SpriteMode(320, 256, 4, 1, 90, 45);
    MODES[10] = new SpriteMode(160, 256, 8, 1, 90, 45);
    MODES[11] = new SpriteMode(640, 250, 2, 1, 90, 45);
    MODES[12] = new SpriteMode(640, 256, 4, 1, 90, 45);
    MODES[13] = new SpriteMode(640, 256, 8, 1, 90, 45);
    MODES[14] = new SpriteMode(640, 256, 4, 1, 90, 45);
    MODES[15] = new SpriteMode(640, 256, 8, 1, 90, 45);
    MODES[16] = new SpriteMode(1056, 256, 4, 1, 90, 45);
    MODES[17] = new SpriteMode(1056, 250, 4, 1, 90, 45);
    MODES[18] = new SpriteMode(640, 512, 1, 1, 90, 90);
    MODES[19] = new SpriteMode(640, 512, 2, 1, 90, 90);
    MODES[20] = new SpriteMode(640, 512, 4, 1, 90, 90);
    MODES[21] = new SpriteMode(640, 512, 8, 1, 90, 90);
    MODES[22] = new SpriteMode(768, 288, 4, 1, 180, 90);
    MODES[23] = new SpriteMode(1152, 896, 1, 1, 90, 90);
    MODES[24] = new SpriteMode(1056, 256, 8, 1, 90, 45);
    MODES[25] = new SpriteMode(640, 480, 1, 1, 90, 90);
    MODES[26] = new SpriteMode(640, 480, 2, 1, 90, 90);
    MODES[27] = new SpriteMode(640, 480, 4, 1, 90, 90);
    MODES[28] = new SpriteMode(640, 480, 8, 1, 90, 90);
    MODES[29] = new SpriteMode(800, 600, 1, 1, 90, 90);
    MODES[30] = new SpriteMode(800, 600, 2, 1, 90, 90);
    MODES[31] = new SpriteMode(800, 600, 4, 1, 90, 90);
    MODES[32] = new SpriteMode(800, 600, 8, 1, 90, 90);
    MODES[33] = new SpriteMode(768, 288, 1, 1, 90, 45);
    MODES[34] = new SpriteMode(768, 288, 2, 1, 90, 45);
    MODES[35] = new SpriteMode(768, 288, 4, 1, 90, 45);
    MODES[36] = new SpriteMode(768, 288, 8, 1, 90, 45);
    MODES[37] = new SpriteMode(896, 352, 1, 1, 90, 45);
    MODES[38] = new SpriteMode(896, 352, 2, 1, 90, 45);
    MODES[39] = new SpriteMode(896, 352, 4, 1, 90, 45);
    MODES[40] = new SpriteMode(896, 352, 8, 1, 90, 45);
    MODES[41] = new SpriteMode(640, 256, 1, 1, 90, 45);
    MODES[42] = new SpriteMode(640, 256, 2, 1, 90, 45);
    MODES[43] = new SpriteMode(640, 256, 4, 1, 90, 45);
    MODES[44] = new SpriteMode(640, 200, 1, 1, 90, 45);
    MODES[45] = new SpriteMode(640, 200, 2, 1, 90, 45);
    MODES[46] = new SpriteMode(640, 200, 4, 1, 90, 45);
    MODES[47] = new SpriteMode(360, 480, 8, 1, 45, 90);
    MODES[48] = new SpriteMode(320, 480, 4, 1, 45, 90);
    MODES[49] = new SpriteMode(320, 480, 8, 1, 45, 90);
    MODES[50] = new SpriteMode(320, 240, 1, 1, 45, 45);
    MODES[51] = new SpriteMode(320, 240, 2, 1, 45, 45);
    MODES[52] = new SpriteMode(320, 240, 4, 1, 45, 45);
    MODES[53] = new SpriteMode(320, 240, 8, 1, 45, 45);
  }

  public SpriteMode(int modeWord) {
    this.modeWord = modeWord;
    // New format means a word outside 0–255 with a nonzero type field, and such words must also
    // have bit 0 set.
    if (isNewFormat()) {
      if ((this.modeWord & 0x1) == 0) {
        throw new IllegalArgumentException("Illegal sprite mode " + this.modeWord +
                " - appears to be new format sprite, but bottom bit is not set!");
      }
      int spriteType = getSpriteType();
      // Bit 31 set selects 8 alpha bits; otherwise alphaBits is 1.
      this.alphaBits = isNewFormat() && ((this.modeWord & 0x80000000) != 0) ? 8 : 1;
      // Types 9, 17 and 18 set only the colour space and leave bitsPerPixel at 0. Any type not
      // listed, such as 11–14, throws.
      switch (spriteType) {
        case 1:
          this.bitsPerPixel = 1;
          break;
        case 2:
          this.bitsPerPixel = 2;
          break;
        case 3:
          this.bitsPerPixel = 4;
          break;
        case 4:
          this.bitsPerPixel = 8;
          break;
        case 5:
          this.bitsPerPixel = 16;
          this.pixelFormat = PixelType.RGB555;
          break;
        case 6:
          this.bitsPerPixel = 32;
          break;
        case 7:
          this.bitsPerPixel = 32;
          this.colourSpace = ColourSpace.CMYK;
          break;
        case 8:
          this.bitsPerPixel = 24;
          break;
        case 9:
          this.colourSpace = ColourSpace.JPEG;
          break;
        case 10:
          this.bitsPerPixel = 16;
          this.pixelFormat = PixelType.RGB565;
          break;
        case 16:
          this.bitsPerPixel = 16;
          this.pixelFormat = PixelType.RGB4444;
          break;
        case 17:
        case 18:
          this.colourSpace = ColourSpace.YUV;
          break;
        default:
          this.bitsPerPixel = 0;
          this.alphaBits = 0;
          throw new IllegalArgumentException("Illegal sprite type: " + spriteType);
      }
      // A type field of 15 marks the extended layout, in which the real type comes from bits 20–26
      // and the low bits hold flags.
      if (((modeWord & 0x78000000) >>> 27) == 15) {
        int flags = (modeWord & 0x3FFE);
        int dpiXShift = (flags & 0x30) >>> 4;
        // Two-bit shifts come from bits 4–5 for x and bits 6–7 for y. Shifts 0, 1, 2 and 3 give
        // 180, 90, 45 and 22 dpi, the last by integer division.
        int dpiYShift = (flags & 0xC0) >>> 6;
        // each eigen factor step halves the base resolution of 180 dpi
        this.dpiX = 180 / (1 << dpiXShift);
        this.dpiY = 180 / (1 << dpiYShift);
        // Only these exact values match: any set bit among 8–13, or clear bits 14–15, leaves the
        // default TBGR. For example, 0x4000 gives TRGB.
        switch (modeWord & 0xFF00) {
          case 0x4000:
            this.channelOrder = ChannelOrder.TRGB;
            break;
          case 0x8000:
            this.channelOrder = ChannelOrder.ABGR;
            break;
          case 0xC000:
            this.channelOrder = ChannelOrder.ARGB;
        }
      } else {
        // Non-extended new format takes dpiX from bits 1–13 and dpiY from bits 14–26. For example,
        // (90<<1)|(90<<14)|(6<<27)|1 decodes as type 6, 32 bpp, 90×90 dpi.
        this.dpiX = (modeWord & 0x3FFE) >>> 1;
        this.dpiY = (modeWord & 0x7FFC000) >>> 14;
      }
    } else if (modeWord < 128) {
      if ((modeWord < MODES.length) && (modeWord >= 0)) {
        SpriteMode spriteMode = MODES[modeWord];
        this.width = spriteMode.width;
        this.height = spriteMode.height;
        this.bitsPerPixel = spriteMode.bitsPerPixel;
        this.alphaBits = spriteMode.alphaBits;
        this.dpiX = spriteMode.dpiX;
        this.dpiY = spriteMode.dpiY;
        // Only table fields are copied, so colour space, pixel format and channel order keep their
        // defaults.
        if (this.bitsPerPixel == 0) {
          throw new IllegalArgumentException("Sprite mode number " + modeWord +
                  " not supported - does not represent a graphics mode.");
        }
      } else {
        throw new IllegalArgumentException("Sprite mode number " + modeWord +
                " not supported - only standard mode numbers 0-" + (MODES.length - 1) + " allowed.");
      }
    } else {
      // Reached for words 128–255 and for words above 255 whose type field is 0.
      throw new IllegalArgumentException("Illegal sprite mode number " + modeWord +
              " - old mode numbers must be less than 128.");
    }
  }

  /**
   * Used only to fill MODES.
   */
  private SpriteMode(int width, int height, int bpp, int alphaBits, int dpiX, int dpiY) {
    this.width = width;
    this.height = height;
    this.bitsPerPixel = bpp;
    this.alphaBits = alphaBits;
    this.dpiX = dpiX;
    this.dpiY = dpiY;
  }

  /**
   * Words 0–255 are always old format; any other word, including a negative one, is new format
   * only if its type field is nonzero.
   */
  public final boolean isNewFormat() {
    if (isOldMode()) {
      return false;
    }
    int spriteType = getSpriteType();
    if (spriteType != 0) {
      return true;
    }
    return false;
  }

  private boolean isOldMode() {
    if ((this.modeWord < 0) || (this.modeWord > 255)) {
      return false;
    }
    return true;
  }

  /**
   * The type sits in bits 27–30, and a value of 15 redirects to the extended type in bits 20–26.
   * For example, 0x78000000 | (16<<20) yields 16.
   */
  private int getSpriteType() {
    int spriteType = (this.modeWord & 0x78000000) >>> 27;
    if (spriteType == 15) {
      spriteType = (this.modeWord & 0x7F00000) >>> 20;
    }
    return spriteType;
  }

  public final ColourSpace getColourSpace() {
    return this.colourSpace;
  }

  public final int getBitsPerPixel() {
    return this.bitsPerPixel;
  }

  /**
   * Set only for the 16 bpp types 5, 10 and 16, and 0 otherwise.
   */
  public final int getPixelFormat() {
    return this.pixelFormat;
  }

  public final int getChannelOrder() {
    return this.channelOrder;
  }

  public final int getAlphaBits() {
    return this.alphaBits;
  }

  public final int getDpiX() {
    return this.dpiX;
  }

  public final int getDpiY() {
    return this.dpiY;
  }
}
