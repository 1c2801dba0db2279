/*
 * Mouse listener that shows a given popup menu at the pointer when a press or release counts as
 * the platform's popup trigger.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

final class PopupListener extends MouseAdapter {
    private JPopupMenu menu;
    private SpriteListPanel panel;
    
    public PopupListener(final SpriteListPanel panel, final JPopupMenu menu) {
        this.panel = panel;
        this.menu = menu;
    }
    
    private void showPopupIfTriggered(final MouseEvent evt) {
        if (evt.isPopupTrigger()) {
            menu.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }
    
    /**
     * Both press and release are checked because platforms differ in which of the two reports
     * isPopupTrigger.
     */
    @Override
    public final void mousePressed(final MouseEvent evt) {
        showPopupIfTriggered(evt);
    }
    
    @Override
    public final void mouseReleased(final MouseEvent evt) {
        showPopupIfTriggered(evt);
    }
}
