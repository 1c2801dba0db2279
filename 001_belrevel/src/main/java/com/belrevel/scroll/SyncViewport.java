package com.belrevel.scroll;

import java.awt.Point;

import javax.swing.JViewport;

/**
 * viewport with a switchable synchronisation flag
 * 
 *
 */
public final class SyncViewport extends JViewport {
    private boolean syncEnabled;
    
    private boolean defaultFlag = false;
    
    /**
     * by default, synchronisation is disabled
     */
    public SyncViewport() {
        syncEnabled = false;
    }
    
    /**
     * aFlag is the new flag value; SyncScrollPane always passes true once its construction has
     * finished.
     */
    public final void setSyncEnabled(final boolean aFlag) {
        syncEnabled = aFlag;
    }
    
    /**
     * delegates to the default behaviour
     * @param aPoint  the new location of the view coordinate space
     */
    @Override
    public final void setViewPosition(final Point aPoint) {
        super.setViewPosition(aPoint);
    }
    
    /**
     * set position directly with the default behaviour
     * @param aPoint  the new location of the view coordinate space
     */
    public final void setPositionDirect(final Point aPoint) {
    	// Same effect as setViewPosition; this is the entry point SyncScrollPane.scrollTo uses.
    	super.setViewPosition(aPoint);
    }
}
