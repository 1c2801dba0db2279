package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** <p>Action for exiting the program.</p> 
 */
final class ExitAction extends AbstractAction {

	@SuppressWarnings("unused")
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 * @param title action title
	 */
	ExitAction(ArchiveWindow window, String title) {
	
		super(title);
		this.window = window;
	}

	/** <p>Exit the program.</p>
	 * @param e event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		// Same effect as closing the frame, which uses EXIT_ON_CLOSE; shutdown hooks such as
		// TempDirCleaner still run.
		System.exit(0);
	}
}
