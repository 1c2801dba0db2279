/*
 * Integer codes for three 16-bit pixel layouts that a sprite mode can report.
 */
package com.belrevel.riscos.sprites;

public final class PixelType {
  public static final int RGB565 = 1;
  public static final int RGB555 = 2;
  public static final int RGB4444 = 3;
}
