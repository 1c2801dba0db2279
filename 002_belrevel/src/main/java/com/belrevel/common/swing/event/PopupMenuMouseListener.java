package com.belrevel.common.swing.event;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** <p>Mouse listener showing a popup menu where the mouse is.</p> 
 */
public class PopupMenuMouseListener extends MouseAdapter {

	/** internal use: the menu to show */
	private JPopupMenu menu;
	
	/** <p>Constructor.</p>
	 * 
	 * @param menu the menu to show
	 */
	public PopupMenuMouseListener(JPopupMenu menu) {
		this.menu = menu;
	}

	/** <p>Show the menu if the press is the popup trigger.</p>
	 * 
	 * @param e event
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		showIfTriggered(e);
	}

	/** <p>Show the menu if the release is the popup trigger.</p>
	 * 
	 * @param e event
	 */
	@Override
	public void mouseReleased(MouseEvent e) {
		showIfTriggered(e);
	}

	/** <p>Show the menu on the event's component if the event is the popup
	 * trigger; platforms differ in whether a press or a release is.</p>
	 * 
	 * @param e event
	 */
	private void showIfTriggered(MouseEvent e) {
		if (e.isPopupTrigger()) {
			menu.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
