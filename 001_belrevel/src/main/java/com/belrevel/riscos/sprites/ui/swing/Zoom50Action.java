/*
 * Popup-menu action that hides its menu and redraws the sprite component at half its base size.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

final class Zoom50Action extends AbstractAction {
    private JPopupMenu menu;
    private SpriteComponent spritePanel;
    private SpriteListPanel panel;

    Zoom50Action(final SpriteListPanel panel, final String name, final JPopupMenu menu, final SpriteComponent spritePanel) {
        super(name);
        this.panel = panel;
        this.menu = menu;
        this.spritePanel = spritePanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        menu.setVisible(false);
        // Odd sizes truncate and each side stays at least 1 pixel, so a 5x3 sprite becomes 2x1.
        spritePanel.setScale(0.5);
    }
}
