/*
 * Small square panel filled with one palette colour, whose tooltip shows the entry's index and its
 * RGB components.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

final class ColorSwatch extends JPanel {
    
    private Color color;
    
    public ColorSwatch(final Color color, final String index) {
        this.color = color;
        this.setBackground(color);
        this.setToolTipText("Palette entry " + index + ": R=" + color.getRed() + ", G=" + color.getGreen() + ", B=" + color.getBlue());
    }
    
    /**
     * Preferred, minimum and maximum sizes all return 15x15, so layouts that respect them keep
     * every swatch the same fixed square.
     */
    @Override
    public final Dimension getPreferredSize() {
        return new Dimension(15, 15);
    }
    
    @Override
    public final Dimension getMaximumSize() {
        return getPreferredSize();
    }
    
    @Override
    public final Dimension getMinimumSize() {
        return getPreferredSize();
    }
}
