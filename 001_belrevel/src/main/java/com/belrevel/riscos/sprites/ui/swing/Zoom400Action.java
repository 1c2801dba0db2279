/*
 * Popup-menu action that hides its menu and redraws the sprite component at four times its base
 * size.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

final class Zoom400Action extends AbstractAction {
    private JPopupMenu menu;
    private SpriteComponent spritePanel;
    private SpriteListPanel panel;

    Zoom400Action(final SpriteListPanel panel, final String name, final JPopupMenu menu, final SpriteComponent spritePanel) {
        super(name);
        this.panel = panel;
        this.menu = menu;
        this.spritePanel = spritePanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        menu.setVisible(false);
        // For example, a 33x20 sprite is drawn as a smoothed 132x80 copy.
        spritePanel.setScale(4.0);
    }
}
