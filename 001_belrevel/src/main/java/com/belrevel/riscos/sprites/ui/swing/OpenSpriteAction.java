/*
 * Opens a non-modal dialog that shows one sprite in a scroll pane and disposes itself on close. A
 * right-click menu on the sprite offers zoom levels and, for sprites with a palette, a palette
 * window. The dialog copies the list panel's highlight and background colour as they are when it
 * opens. Later changes on the list panel reach only the list previews, not dialogs already open.
 * The zoom and palette actions share one popup and one sprite component.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.belrevel.riscos.sprites.Sprite;

/**
 * Action opening a dialog completely representing a sprite with scaling option. This is the counterpart to
 * SizedSpriteComponent, which is a preview of the sprite you get to see in the overview window.
 */
final class OpenSpriteAction extends AbstractAction {
    private Sprite sprite;
    private SpriteListPanel panel;
    
    OpenSpriteAction(final SpriteListPanel panel, final String name, final Sprite sprite) {
        super(name);
        this.panel = panel;
        this.sprite = sprite;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        // The owner is whichever window contains the list panel.
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(panel), "Sprite " + sprite.getName());
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setModal(false); // So we can open multiple simultaneously
        final JPanel contentPanel = new JPanel(new BorderLayout());
        
        final SpriteComponent spritePanel = new SpriteComponent(sprite);
        
        // Add popup menu attached to this so a user can change the scale
        final JPopupMenu popup = new JPopupMenu("Scale sprite");
        final Action zoom50Action = new Zoom50Action(panel, "50%", popup, spritePanel);
        final Action zoom100Action = new Zoom100Action(panel, "100%", popup, spritePanel);
        final Action zoom200Action = new Zoom200Action(panel, "200%", popup, spritePanel);
        final Action zoom400Action = new Zoom400Action(panel, "400%", popup, spritePanel);
        final Action paletteAction = new PaletteAction(panel, "Palette...", popup, dialog, sprite);
        
        popup.add(zoom50Action);
        popup.add(zoom100Action);
        popup.add(zoom200Action);
        popup.add(zoom400Action);
        // The palette entry and its separator appear only for sprites that carry a palette, though
        // the action object is built either way.
        if (sprite.hasPalette()) {
            popup.addSeparator();
            popup.add(paletteAction);
        }
        
        // The popup opens on the sprite component itself, not on the scroll pane around it.
        spritePanel.addMouseListener(new PopupListener(panel, popup));
        spritePanel.setAlignmentX(0.5f);
        spritePanel.setAlignmentY(0.5f);
        
        SpriteListPanel.applyHighlight(spritePanel, panel.highlighted);
        spritePanel.setBackgroundColor(panel.backgroundColor);
        
        contentPanel.add(new JScrollPane(spritePanel), BorderLayout.CENTER);
        dialog.setContentPane(contentPanel);

        dialog.pack();
        
        // Packing alone can give a tiny window for small sprites, so each side is raised to at
        // least 200 pixels: a packed 120x300 becomes 200x300, while 300x250 is left as it is.
        final Dimension size = dialog.getSize();
        if ((size.width < 200) || (size.height < 200)) {
            size.width = Math.max(size.width, 200);
            size.height = Math.max(size.height, 200);
            dialog.setSize(size);
        }
        
        dialog.setVisible(true);
    }
}
