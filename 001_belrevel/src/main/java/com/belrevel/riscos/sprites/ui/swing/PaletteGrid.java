/*
 * Panel that lays out every palette colour as a ColorSwatch, numbered from 0 in palette order.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JPanel;

import com.belrevel.riscos.sprites.Palette;

public final class PaletteGrid extends JPanel {
    
    private Palette palette;
    
    public PaletteGrid(final Palette palette) {
        this.palette = palette;
        buildGrid();
    }
    
    private void buildGrid() {
        final List<Color> paletteList = this.palette.getColors();
        // Rows are the truncated square root of the entry count and GridLayout derives the
        // columns, e.g. 16 entries give 4x4 and 8 entries give 2 rows of 4.
        int gridDim = (int) Math.sqrt(paletteList.size());
        
        this.setLayout(new GridLayout(gridDim, gridDim));
        for (int i = 0; i < paletteList.size(); ++i) {
            final Color color = paletteList.get(i);
            add(new ColorSwatch(color, Integer.toString(i)));
        }
        
        validate();
    }
}
