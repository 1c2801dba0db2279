/*
 * Popup-menu action that opens a separate non-modal window showing the sprite's palette as a grid
 * of colour swatches, owned by the sprite dialog and placed against its right edge.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import com.belrevel.riscos.sprites.Sprite;

final class PaletteAction extends AbstractAction {
    private JPopupMenu menu;
    private JDialog dialog;
    private Sprite sprite;
    private SpriteListPanel panel;
    
    PaletteAction(final SpriteListPanel panel, final String name, final JPopupMenu menu, final JDialog dialog, final Sprite sprite) {
        super(name);
        this.panel = panel;
        this.menu = menu;
        this.dialog = dialog;
        this.sprite = sprite;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        menu.setVisible(false);
        // The fields dialog and panel are shadowed by locals below; parent keeps the sprite
        // dialog, which owns the new window.
        final JDialog parent = dialog;
        
        final JDialog dialog = new JDialog(parent, "Sprite palette " + sprite.getName());
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setModal(false); // So we can open multiple simultaneously

        final JPanel panel = new JPanel(new BorderLayout());
        final PaletteGrid palette = new PaletteGrid(sprite.getPalette());
        panel.add(new JScrollPane(palette), BorderLayout.CENTER);
        
        dialog.setContentPane(panel);
        dialog.pack();
        // Set after pack so the top-left corner sits at the parent's right edge and top, e.g. a
        // parent at x 100 with width 300 puts it at x 400.
        dialog.setLocation(parent.getX() + parent.getWidth(), parent.getY());
        
        dialog.setVisible(true);
    }
}
