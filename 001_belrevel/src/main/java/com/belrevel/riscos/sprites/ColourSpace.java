/*
 * Lists the colour models that SpriteMode assigns by sprite type, with RGB as its default.
 */
package com.belrevel.riscos.sprites;

public enum ColourSpace {
  RGB,
  CMYK,
  JPEG,
  YUV
}
