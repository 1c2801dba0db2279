package com.belrevel.common.swing.tree;

import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.Autoscroll;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import com.belrevel.autoscroll.AutoScroller;

/** <p>Tree that scrolls its scroll pane while something is dragged near
 * the edges.</p> 
 */
public class BaseTree extends JTree implements Autoscroll {

	/** internal use: scrolls the scroll pane holding this tree */
	private AutoScroller scroller;
	
	/** <p>Constructor.</p>
	 * 
	 * @param scrollPane component to hold this tree
	 */
	public BaseTree(JScrollPane scrollPane) {
		scroller = new AutoScroller(scrollPane);
	}

	/** <p>Get the insets in which dragging scrolls.</p>
	 * 
	 * @return the insets
	 */
	@Override
	public Insets getAutoscrollInsets() {
		return scroller.computeInsets();
	}

	/** <p>Scroll towards the edge near the cursor.</p>
	 * 
	 * @param cursorLocn cursor location in this tree
	 */
	@Override
	public void autoscroll(Point cursorLocn) {
		scroller.autoScroll(cursorLocn);
	}
}
