/*
 * Popup-menu action that hides its menu and returns the sprite component to its unscaled size.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

final class Zoom100Action extends AbstractAction {
    private JPopupMenu menu;
    private SpriteComponent spritePanel;
    private SpriteListPanel panel;

    Zoom100Action(final SpriteListPanel panel, final String name, final JPopupMenu menu, final SpriteComponent spritePanel) {
        super(name);
        this.panel = panel;
        this.menu = menu;
        this.spritePanel = spritePanel;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        menu.setVisible(false);
        // Scale 1.0 drops the zoomed copy and draws the base image at the sprite's own scaled
        // size.
        spritePanel.setScale(1.0);
    }
}
