/*
 * Swing component that draws one sprite, shrunk to fit a box or zoomed by a factor, aligned inside
 * its insets and an optional border of one-pixel rings. spriteWidth and spriteHeight hold the size
 * currently drawn and feed both the preferred size and the paint position. Every method that
 * changes the image updates them, then recomputes the size, revalidates and repaints. A null
 * sprite is allowed at construction and paints a cross, but fitToSize and setScale need a sprite.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JComponent;

import com.belrevel.riscos.sprites.Sprite;

public class SpriteComponent extends JComponent {
    
    private Sprite sprite;
    private transient Image image = null; // Original sprite image
    private transient Image scaledImage; // Scaled sprite image
    /**
     * Insets plus border on both sides plus the drawn sprite size, refreshed by updateSize.
     */
    private int preferredWidth;
    private int preferredHeight;
    private int spriteWidth = 0;
    private int spriteHeight = 0;
    private int borderWidth = 0;
    private Color borderColor = null;
    private Color backgroundColor = null;
    
    public SpriteComponent(final Sprite sprite) {
        this.sprite = sprite;
        if (this.sprite != null) {
            this.image = this.sprite.toImage();
            this.spriteWidth = this.sprite.getScaledWidth();
            this.spriteHeight = this.sprite.getScaledHeight();
        }
        updateSize();
    }
    
    public final Sprite getSprite() {
        return this.sprite;
    }
    
    private void updateSize() {
        preferredWidth = getInsets().left + getInsets().right + 2 * borderWidth;
        preferredHeight = getInsets().top + getInsets().bottom + 2 * borderWidth;
        
        if (sprite != null) {
            preferredWidth += spriteWidth;
            preferredHeight += spriteHeight;
        }
    }
    
    @Override
    public Dimension getPreferredSize() {
        updateSize();
        return new Dimension(preferredWidth, preferredHeight);
    }
    
    /**
     * Only shrinks, and nothing changes if the sprite already fits both sides. The shrunk copy
     * replaces image itself, so a later setScale works from the shrunk pixels.
     */
    public final void fitToSize(final Dimension size) {
        if ((sprite.getScaledWidth() > size.width) || (sprite.getScaledHeight() > size.height)) {
            // We need to scale the sprite to fit this...
            image = sprite.toImage();
            
            double origWidth = sprite.getScaledWidth();
            double origHeight = sprite.getScaledHeight();
            // One factor for both axes keeps the aspect ratio: a 400x100 sprite in 200x200 gets
            // min(0.5, 2.0) = 0.5 and becomes 200x50. Each side is then kept at 8 pixels or more.
            double scale = Math.min(size.getWidth() / origWidth, size.getHeight() / origHeight);
            
            int width = Math.max(8, (int) (origWidth * scale));
            int height = Math.max(8, (int) (origHeight * scale));
            image = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            spriteWidth = width;
            spriteHeight = height;
            
            updateSize();
            revalidate();
            repaint();
        }
    }
    
    /**
     * Scale 1.0 clears scaledImage so paint falls back to image; other factors build a smoothed
     * copy of image at the new size.
     */
    public final void setScale(final double scale) {
        if (scale == 1.0) {
            scaledImage = null;
            spriteWidth = sprite.getScaledWidth();
            spriteHeight = sprite.getScaledHeight();
        } else {
            double origWidth = sprite.getScaledWidth();
            double origHeight = sprite.getScaledHeight();
            // Truncated toward zero, but at least 1. For example, 33x20 at 0.5 gives 16x10.
            int width = Math.max(1, (int) (origWidth * scale));
            int height = Math.max(1, (int) (origHeight * scale));
            scaledImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
            spriteWidth = width;
            spriteHeight = height;
        }
        
        updateSize();
        revalidate();
        repaint();
    }
    
    /**
     * A width above zero with a null colour still reserves the space but draws no rings.
     */
    public final void setBorderStyle(final int width, final Color color) {
        this.borderWidth = width;
        this.borderColor = color;
        
        updateSize();
        revalidate();
        repaint();
    }
    
    public final void setBackgroundColor(final Color backgroundColor) {
        this.backgroundColor = backgroundColor;
        
        repaint();
    }
    
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        
        Insets insets = getInsets();
        int width = getWidth() - (insets.left + insets.right + 2 * borderWidth);
        int height = getHeight() - (insets.top + insets.bottom + 2 * borderWidth);
        
        if (sprite == null) {
            // No sprite, just draw a cross
            g.setColor(Color.BLACK);
            g.drawLine(insets.left, insets.top, width, height);
            g.drawLine(width, insets.top, insets.left, height);
        } else {
            if (image == null) {
                image = sprite.toImage();
            }
            
            // Position of the sprite according to the alignment, inside the insets and the border
            int horizOffset = insets.left + borderWidth + Math.round(getAlignmentX() * (width - spriteWidth));
            // Alignment 0.5 centres, so with 100 free pixels across and a 40-pixel sprite the
            // image starts 30 pixels past the left inset and border.
            int vertOffset = insets.top + borderWidth + Math.round(getAlignmentY() * (height - spriteHeight));
            
            // Draw border if set
            if ((borderColor != null) && (borderWidth > 0)) {
                g.setColor(borderColor);
                // Ring i is a one-pixel rectangle i pixels outside the sprite, so borderWidth
                // rings fill the space reserved on each side.
                for (int i = 1; i <= borderWidth; ++i) {
                    g.drawRect(horizOffset - i, vertOffset - i, spriteWidth + (i * 2) - 1, spriteHeight + (i * 2) - 1);
                }
            }
            
            // The fill goes under the image so that transparent sprite pixels show this colour.
            if (backgroundColor != null) {
                g.setColor(backgroundColor);
                g.fillRect(horizOffset, vertOffset, spriteWidth, spriteHeight);
            }
            
            if (scaledImage != null) {
                g.drawImage(scaledImage, horizOffset, vertOffset, null);
            } else {
                g.drawImage(image, horizOffset, vertOffset, null);
            }
        }
    }
}
