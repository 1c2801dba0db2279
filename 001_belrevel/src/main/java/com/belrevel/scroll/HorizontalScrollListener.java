package com.belrevel.scroll;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * synchronize scrollbar movemnt with surrounding scroll pane messages
 * 
 *
 */
final class HorizontalScrollListener implements AdjustmentListener {
    /** the scrollpane that wraps the scrollbar where events are handled */
    private SyncScrollPane pane;
    
    /**
     * construct an adjustment listener for a specific scrollpane
     * @param aPane the scrollpane to be referenced
     */
    HorizontalScrollListener(final SyncScrollPane aPane) {
        pane = aPane;
    }
    
    /**
     * handle movements of this scrollbar
     * @param anE instructs about the specific beahviour of the event
     */
    @Override
    public final void adjustmentValueChanged(final AdjustmentEvent anE) {
        // The bar value is taken as the new x in view coordinates, while y is kept from the
        // current view position, so a horizontal move never shifts the vertical position.
        Point point = pane.getViewport().getViewPosition();
        point.x = anE.getValue();
        pane.scrollTo(point);
    }
}
