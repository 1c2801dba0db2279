package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import com.belrevel.common.swing.util.DialogUtils;

/** <p>Listener for clicking a link.</p> 
 */
final class LinkClickListener extends MouseAdapter {
	
	/** internal use: implementing AboutAction */
	@SuppressWarnings("unused")
	private AboutAction aboutAction;
	
	/** <p>Constructor.</p>
	 * 
	 * @param aboutAction implementing action
	 */
	LinkClickListener(AboutAction aboutAction) {
		
		this.aboutAction = aboutAction;
	}
	
	/** <p>Open link in web browser.</p>
	 * 
	 * @param e event
	 */
	@Override
	public final void mouseReleased(MouseEvent e) {
		
		// The event position is ignored; every release opens the single fixed address that the
		// About text shows.
		DialogUtils.openBrowser("https://www.acme-archives.example/");
	}
}
