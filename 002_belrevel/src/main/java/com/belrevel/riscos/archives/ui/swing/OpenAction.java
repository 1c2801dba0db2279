package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/** <p>Action for opening an archive.</p> 
 */
final class OpenAction extends AbstractAction {

	/** internal use: application frame */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 * @param title action title
	 */
	OpenAction(ArchiveWindow window, String title) {
		
		super(title);
		this.window = window;
	}

	/** <p>Open an archive file.</p>
	 * @param e event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {

		// Created once and kept on the window, so the chooser starts in the last used directory.
		if (window.openChooser == null) {
			window.openChooser = new JFileChooser();
			window.openChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			window.openChooser.setMultiSelectionEnabled(false);
		}
		int returnVal = window.openChooser.showOpenDialog(window.frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			File aFile = window.openChooser.getSelectedFile();
			// A missing, non-regular or unreadable selection is ignored without any error dialog.
			if (aFile.exists() && aFile.isFile() && aFile.canRead()) {
				window.openArchive(aFile);
			}
		}
	}
}
