package com.belrevel.riscos.archives.ui.swing;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** <p>Handler for tree selection events.</p> 
 */
final class TreeSelectionHandler implements TreeSelectionListener {

	/** internal use: application frame */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 */
	TreeSelectionHandler(ArchiveWindow window) {
		
		this.window = window;
	}

	/** <p>Handle the event by updating the extract action.</p> 
	 * 
	 * @param e event
	 */
	@Override
	public final void valueChanged(TreeSelectionEvent e) {

		// Enabled only for file nodes. Selecting a directory or the root, or clearing the
		// selection, disables the shared menu and popup entries together.
		window.extractAction.setEnabled(window.tree.getSelectedFileNode() != null);
	}
}
