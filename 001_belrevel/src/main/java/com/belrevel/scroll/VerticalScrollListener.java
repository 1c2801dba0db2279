package com.belrevel.scroll;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Listen to scrollbar movements and trigger corresponding event for the pane
 *
 *  
 */
final class VerticalScrollListener implements AdjustmentListener {
    /** the scrollpane that wraps the scrollbar where events are handled */
    private SyncScrollPane pane;

    /**
     * construct an adjustment listener for a specific scrollpane
     * @param aPane the scrollpane to be referenced
     */
    VerticalScrollListener(final SyncScrollPane aPane) {
        pane = aPane;
    }
    
    /**
     * handle movements of this scrollbar
     * @param anE instructs about the specific beahviour of the event
     */
    @Override
    public final void adjustmentValueChanged(AdjustmentEvent anE) {
        // The bar value is taken as the new y in view coordinates, while x is kept from the
        // current view position, so a vertical move never shifts the horizontal position.
        final Point point = pane.getViewport().getViewPosition();
        point.y = anE.getValue();
        pane.scrollTo(point);
    }
}
