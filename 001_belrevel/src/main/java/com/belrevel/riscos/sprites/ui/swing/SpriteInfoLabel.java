/*
 * Builds a two-line HTML label for one sprite: name and size first, then mask, palette, bit depth
 * and format.
 */
package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.riscos.sprites.Sprite;

import javax.swing.JLabel;

/**
 * Label which shows a sprite's metadata inside an HTML body.
 */
final class SpriteInfoLabel extends JLabel {
    public SpriteInfoLabel(Sprite sprite) {
        // For a sprite named "ship" that is 32 by 16, the first line reads "ship: 32x16".
        super("<html><body>" + sprite.getName() + ": " + sprite.getWidth() + "x" + sprite.getHeight() + "<br>"
                + sprite.describeMask() + ", " + sprite.describePalette() + ", " + sprite.describeBitsPerPixel() + " "
                + sprite.describeFormat() + "</body></html>");
    }
}
