package com.belrevel.scroll;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Scroll Pane that uses the synchronizing viewport and listens to scrollbar adjustments
 * 
 *
 */
public final class SyncScrollPane extends JScrollPane {
    
    // defaults for scrollbar units
    private static int defaultHorizontalUnit = 16;
    private static int defaultVerticalUnit = 16;
    
    private static int initialX = -1;
    private static int initialY = -1;
    
    private int horizontalUnit;
    private int verticalUnit;
    
    private int startX;
    private int startY;
    private boolean syncEnabled;
    
    private boolean pending = false;
    
    public SyncScrollPane() {
        init();
    }
    
    public SyncScrollPane(final Component aComponent) {
        super(aComponent);
        init();
    }
    
    
    /**
     * shared initialization logic for instances, used by all (two) constructors
     * set the initial positions
     * set the scroll increments
     * set the viewport sync mode
     */
    private void init() {
    	startX = initialX;
    	startY = initialY;
        // The super constructor has already called the create methods, so both scrollbars exist
        // here with a unit increment of 0; these setters store the default and push it onto them.
        setHorizontalUnit(defaultHorizontalUnit);
        setVerticalUnit(defaultVerticalUnit);
        // createViewport also ran inside the super constructor while syncEnabled was still false,
        // so the flag is switched on here for the viewport that already exists.
        setViewportSync(true);
    }
    
    /**
     * create a horizontal scroll bar and attach the horizontal scroll listener, set unit increment
     */
    
    @Override
    public final JScrollBar createHorizontalScrollBar() {
    	JScrollBar scrollbar = super.createHorizontalScrollBar();
    	scrollbar.addAdjustmentListener(new HorizontalScrollListener(this));
    	// While the super constructor runs, horizontalUnit is still 0; init() sets the real value
    	// afterwards.
    	scrollbar.setUnitIncrement(horizontalUnit);
    	return scrollbar;
    }
    
    /**
     * create a vertical scroll bar and attach the vertical scroll listener, set unit increment
     */
    @Override
    public final JScrollBar createVerticalScrollBar() {
    	JScrollBar scrollbar = super.createVerticalScrollBar();
    	scrollbar.addAdjustmentListener(new VerticalScrollListener(this));
    	scrollbar.setUnitIncrement(verticalUnit);
    	return scrollbar;
    }
    
    /**
     * create viewport in sync mode
     */
    @Override
    public final JViewport createViewport() {
        SyncViewport viewport = new SyncViewport();
        viewport.setSyncEnabled(syncEnabled);
        return viewport;
    }
    
    /**
     * set unit increments for horizontal scrollbar
     * @param horizontalUnit the increment
     */
    private void setHorizontalUnit(final int horizontalUnit) {
        this.horizontalUnit = horizontalUnit;
        if (getHorizontalScrollBar() != null) {
            getHorizontalScrollBar().setUnitIncrement(horizontalUnit);
        }
    }
    
    /**
     * set unit increments for vertical scrollbar
     * @param verticalUnit the increment
     */
    private void setVerticalUnit(final int verticalUnit) {
        this.verticalUnit = verticalUnit;
        if (getVerticalScrollBar() != null) {
            getVerticalScrollBar().setUnitIncrement(verticalUnit);
        }
    }
    
    /**
     * switch on the synchronisation mode for the viewport
     * @param aFlag not used, synchronisation is always switched on
     */
    private void setViewportSync(final boolean aFlag) {
        syncEnabled = true;
        if (getSyncViewport() != null) {
            getSyncViewport().setSyncEnabled(true);
        }
    }
    
    /**
     * instruct the pane to scroll to a specific point, directly on the sync viewport if there is one
     * @param aPoint the point to scroll to
     */
    public final void scrollTo(final Point aPoint) {
        // Falls back to the plain viewport call when the viewport has been replaced by one that is
        // not a SyncViewport.
        if (getSyncViewport() != null) {
            getSyncViewport().setPositionDirect(aPoint);
        } else {
            getViewport().setViewPosition(aPoint);
        }
    }
    
    /**
     * Returns null when the current viewport is missing or of another type, so callers must check
     * before use.
     */
    private SyncViewport getSyncViewport() {
        final JViewport viewport = super.getViewport();
        if (viewport instanceof SyncViewport) {
            return (SyncViewport) viewport;
        } else {
            return null;
        }
    }
}
