/*
 * Integer codes for four pixel channel orders; the three-letter names are aliases for the T forms,
 * and the names ending in A are aliases for the A forms.
 */
package com.belrevel.riscos.sprites;

public final class ChannelOrder {
  public static final int TBGR = 0;
  public static final int TRGB = 1;
  public static final int ABGR = 2;
  public static final int ARGB = 3;
  public static final int BGR = TBGR;
  public static final int RGB = TRGB;
  public static final int BGRA = ABGR;
  public static final int RGBA = ARGB;
}
