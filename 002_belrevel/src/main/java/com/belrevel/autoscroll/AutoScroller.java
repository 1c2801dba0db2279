/*
 * Scrolls a scroll pane's viewport when a point comes within a margin of an edge of the view's
 * visible area, moving it by that edge's step and stopping at the view's bounds. Each of the four
 * edges has its own margin and step. Both computeInsets and autoScroll read the viewport of the
 * pane passed to the constructor, so that pane must be set before either is called.
 */
package com.belrevel.autoscroll;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

/**
 * Autoscrolling support for scroll panes.
 */
public class AutoScroller {
	
	// Margins for direction 1/2/3/4
	private int topMargin = 16;
	private int leftMargin = 16;
	private int bottomMargin = 16;
	private int rightMargin = 16;

	// Scrollsteps for direction 1/2/3/4
	private int upStep = 16;
	private int leftStep = 16;
	private int downStep = 16;
	private int rightStep = 16;
	
	private boolean flagOne = false;
	private boolean flagTwo = false;
	private boolean flagThree = false;
	private boolean flagFour = false;
	
	private double factorOne = 1;
	private double factorTwo = 1;
	private double factorThree = 1;
	private double factorFour = 1;

	private JScrollPane scrollPane;

	public AutoScroller() {
	}

	/**
	 * Installs the scroll pane.
	 * 
	 * @param pane the scroll pane
	 */
	public AutoScroller(JScrollPane pane) {
		this.scrollPane = pane;
	}

	public final Insets computeInsets() {
		JViewport vp = scrollPane.getViewport();

		int t = (int) vp.getViewPosition().getY() + topMargin;
		int l = (int) vp.getViewPosition().getX() + leftMargin;
		// Bottom and right are the full scroll range plus the margin, not the distance still left,
		// so they do not change with position; e.g. view height 1000, visible height 400 and
		// margin 16 give 616.
		int b = (int) vp.getViewSize().getHeight() - (int) vp.getViewRect().getHeight() + bottomMargin;
		int r = (int) vp.getViewSize().getWidth() - (int) vp.getViewRect().getWidth() + rightMargin;

		return new Insets(t, l, b, r);
	}
	
	public final void autoScroll(Point p) {
		int x = (int) p.getX();
		int y = (int) p.getY();

		JViewport vp = scrollPane.getViewport();
		// The point is compared with this rectangle, so it must be given in the view's
		// coordinates.
		Rectangle visible = ((JComponent) vp.getView()).getVisibleRect();

		// The absolute distance means a point up to topMargin pixels either inside or outside the
		// top edge scrolls up.
		if (Math.abs(y - (int) visible.getY()) <= topMargin) {
			Point position = vp.getViewPosition();
			int step = upStep;
			if (position.getY() - step <= 0) {
				position.setLocation(position.getX(), 0);
			} else {
				position.setLocation(position.getX(), position.getY() - step);
			}
			vp.setViewPosition(position);
		}

		if (Math.abs(y - (int) (visible.getY() + visible.getHeight())) <= bottomMargin) {
			Point position = vp.getViewPosition();
			int step = downStep;
			// Largest valid y position; e.g. view 1000 high with extent 400 gives 600, so y 590
			// plus step 16 is clamped to 600.
			int maxHeight = (int) (vp.getViewSize().getHeight() - vp.getExtentSize().getHeight());
			if (position.getY() + step >= maxHeight) {
				position.setLocation(position.getX(), maxHeight);
			} else {
				position.setLocation(position.getX(), position.getY() + step);
			}
			vp.setViewPosition(position);
		}

		// Each edge is tested on its own, so a point near a corner scrolls both ways in one call;
		// each branch rereads the position, keeping earlier moves.
		if (Math.abs(x - (int) visible.getX()) <= leftMargin) {
			Point position = vp.getViewPosition();
			int step = leftStep;
			if (position.getX() - step <= 0) {
				position.setLocation(0, position.getY());
			} else {
				position.setLocation(position.getX() - step, position.getY());
			}
			vp.setViewPosition(position);
		}

		if (Math.abs(x - (int) (visible.getX() + visible.getWidth())) <= rightMargin) {
			Point position = vp.getViewPosition();
			int step = rightStep;
			int maxWidth = (int) (vp.getViewSize().getWidth() - vp.getExtentSize().getWidth());
			if (position.getX() + step >= maxWidth) {
				position.setLocation(maxWidth, position.getY());
			} else {
				position.setLocation(position.getX() + step, position.getY());
			}
			vp.setViewPosition(position);
		}
	}
}
