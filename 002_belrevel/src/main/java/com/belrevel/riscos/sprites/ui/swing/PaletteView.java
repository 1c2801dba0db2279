package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.riscos.sprites.Palette;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JPanel;

/**
 * The PaletteView object displays all palette swatches for
 * a given palette. The swatches are filled with a square grid layout.
 */
public final class PaletteView extends JPanel {

    /* The palette to show the colours of. */
    private Palette palette;
    
    /**
     * Creates a PaletteView. Builds the visual structure
     * at once.
     * 
     * @param palette the palette to show
     */
    public PaletteView(
            final Palette palette) {

        this.palette = palette;
        // The swatches are built once here, so later changes to the palette are not shown.
        buildSwatches();
    }
    
    /**
     * Builds the swatches into this panel and sets up
     * the panel's grid layout.
     */
    private void buildSwatches() {
        // Fetch Palette
        List l = palette.getColors();
        // Get size of square field (well, close to square)
        int w = (int)Math.sqrt(l.size());
        // Alter palette layout
        setLayout(new GridLayout(w, w));
        // Construct the swatches for each colour
        for (int i = 0; i < l.size(); i ++) {
            // The grid has floor(sqrt(n)) rows, and GridLayout derives the columns from the count.
            // For example, 256 colours give 16 x 16 and 20 colours give 4 rows of 5. Each swatch
            // is labelled with its palette index.
            ColorSwatch ps = new ColorSwatch((Color)l.get(i), String.valueOf(i)); 
            add(ps);
        }
        // Update view of palette panel
        validate();
    }
}
