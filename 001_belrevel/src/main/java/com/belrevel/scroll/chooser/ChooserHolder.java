/*
 * Wraps one JFileChooser so that FileDialogs can cache it by name and return the same instance.
 */
package com.belrevel.scroll.chooser;

import javax.swing.JFileChooser;

final class ChooserHolder {
    
    private JFileChooser chooser;

    public ChooserHolder(final JFileChooser aFileChooser) {
        chooser = aFileChooser;
    }
    public final JFileChooser getChooser() {
        return chooser;
    }
}
