/*
 * Vertical list with one row per sprite of a sprite file, each row holding a preview sized to fit
 * the available space and an info label. Double-clicking either one opens the sprite in its own
 * dialog. Highlight and background settings are stored on the panel, pushed to every existing
 * preview and read by dialogs opened later. Rows are found by looking for containers whose first
 * child is a SpriteComponent.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import com.belrevel.riscos.sprites.Sprite;
import com.belrevel.riscos.sprites.SpriteFile;

public final class SpriteListPanel extends JPanel {
    private static final Color highlightColor = Color.BLACK;
    private final SpriteFile sprites;
    private final Dimension availableSize;
    private Dimension previewSize;
    /**
     * Package-private so OpenSpriteAction can copy the current settings into a new dialog.
     */
    boolean highlighted = false;
    Color backgroundColor = null;
    
    public SpriteListPanel(final SpriteFile sprites, final Dimension maxSize) {
        this.sprites = sprites;
        this.availableSize = maxSize;
        this.previewSize = maxSize; // For starters, depending on the sprite size, we may decide to reduce the preferred size of the previews
        
        // Must run before buildEntries, which builds every preview with previewSize.
        computePreviewSize();
        buildEntries();
    }
    
    public final int getSpriteCount() {
        return this.sprites.getSpriteCount();
    }
    
    /**
     * Zero-based index counted over rows only; returns null when idx is negative or not below the
     * number of rows.
     */
    public final SpriteComponent getSpriteView(final int idx) {
        int curIdx = 0;
        for (final Component comp : this.getComponents()) {
            if (comp instanceof Container) {
                final Container container = (Container) comp;
                if (container.getComponent(0) instanceof SpriteComponent) {
                    if (idx == curIdx) {
                        return (SpriteComponent) (container.getComponent(0));
                    } else {
                        ++curIdx;
                    }
                }
            }
        }
        
        // Not found
        return null;
    }
    
    /**
     * Changes only the list previews; dialogs already open keep their highlight.
     */
    public final void setHighlighted(final boolean highlighted) {
        this.highlighted = highlighted;
        
        for (final Component comp : this.getComponents()) {
            if (comp instanceof Container) {
                final Container container = (Container) comp;
                if (container.getComponent(0) instanceof SpriteComponent) {
                    applyHighlight((SpriteComponent) (container.getComponent(0)), highlighted);
                }
            }
        }
    }
    
    public final void setBackgroundColor(final Color color) {
        this.backgroundColor = color;
        
        for (final Component comp : this.getComponents()) {
            if (comp instanceof Container) {
                final Container container = (Container) comp;
                if (container.getComponent(0) instanceof SpriteComponent) {
                    ((SpriteComponent) (container.getComponent(0))).setBackgroundColor(this.backgroundColor);
                }
            }
        }
    }
    
    /**
     * Shrinks previewSize to the largest sprite width and height only when both are strictly below
     * the available size: with 100x100 available and sprites up to 32x48 it becomes 32x48, but a
     * single sprite 120 wide keeps 100x100.
     */
    private void computePreviewSize() {
        int maxWidth = 0;
        int maxHeight = 0;
        for (final Sprite sprite : sprites.getSprites()) {
            maxWidth = Math.max(maxWidth, sprite.getScaledWidth());
            maxHeight = Math.max(maxHeight, sprite.getScaledHeight());
        }
        
        if ((maxWidth < availableSize.width) && (maxHeight < availableSize.height)) {
            this.previewSize = new Dimension(maxWidth, maxHeight);
        }
    }
    
    private void buildEntries() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        
        for (final Sprite sprite : sprites.getSprites()) {
            final JPanel entry = new JPanel(new FlowLayout(FlowLayout.LEADING, 4, 4));
            
            final SpriteComponent preview = new SizedSpriteComponent(sprite, previewSize);
            preview.setAlignmentX(0.5f);
            preview.setAlignmentY(0.5f);
            // Given the full available size rather than previewSize, so only sprites larger than
            // the available area are shrunk.
            preview.fitToSize(availableSize);
            // backgroundColor is still null during construction, so previews start without a fill
            // until setBackgroundColor is called.
            preview.setBackgroundColor(backgroundColor);
            entry.add(preview);
            
            final SpriteInfoLabel nameComponent = new SpriteInfoLabel(sprite);
            entry.add(nameComponent);
            
            // Assign mouse listeners so users can interact with the listing
            final OpenSpriteAction openSpriteAction = new OpenSpriteAction(this, "OpenSpriteViewDialog", sprite);
            // Preview and label share one action instance.
            preview.addMouseListener(new DoubleClickListener(this, openSpriteAction));
            nameComponent.addMouseListener(new DoubleClickListener(this, openSpriteAction));
            
            add(entry);
        }
    }
    
    /**
     * A highlight is a single one-pixel ring in the fixed highlight colour; turning it off also
     * drops the reserved border space.
     */
    static void applyHighlight(final SpriteComponent component, final boolean highlight) {
        if (highlight) {
            component.setBorderStyle(1, highlightColor);
        } else {
            component.setBorderStyle(0, null);
        }
    }
}
