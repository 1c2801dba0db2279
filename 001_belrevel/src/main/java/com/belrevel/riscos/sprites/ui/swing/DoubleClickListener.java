/*
 * Turns a double click on a component into a call of the given action, passing on the mouse
 * event's source, id, time and modifiers with the command "doubleClick".
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;

/**
 * Listens for mouse clicks (only double-clicks) and performs the
 * specified base action.
 */
final class DoubleClickListener extends MouseAdapter {
    private Action action;
    private SpriteListPanel view;

    public DoubleClickListener(SpriteListPanel view, Action action) {
        super();
        this.view = view;
        this.action = action;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        // Exactly two clicks; a third quick click has count 3 and does not fire the action again.
        if (e.getClickCount() == 2) {
            action.actionPerformed(new ActionEvent(e.getSource(), e.getID(), "doubleClick", e.getWhen(),
                    e.getModifiers()));
        }
    }
}
