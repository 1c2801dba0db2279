/*
 * Extracts the file node selected in the archive tree into a directory the user picks. The save
 * chooser is stored on the window and reused, so later extractions open in the last directory
 * used. The filetype checkbox sets both the name shown in the dialog title and the name that gets
 * written. Any exception is printed and its message shown in an error dialog.
 */
package com.belrevel.riscos.archives.ui.swing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

import com.belrevel.riscos.archives.FileNode;

/** <p>Action for extracting archive contents.</p> 
 */
final class ExtractAction extends AbstractAction {

	/** internal use: application frame */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p>
	 * 
	 * @param window application frame
	 * @param title action title
	 */
	ExtractAction(ArchiveWindow window, String title) {
	
		super(title);
		this.window = window;
	}

	/** <p>Extract the selected file into a chosen directory.</p>
	 * @param e event
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		
		try {
			FileNode node = window.tree.getSelectedFileNode();
			// A directory node or an empty selection does nothing; the selection handler normally
			// disables this action in those cases anyway.
			if (node != null) {
				if (window.saveChooser == null) {
					window.saveChooser = new JFileChooser();
					// DIRECTORIES_ONLY makes the selection a destination folder rather than a
					// target file name.
					window.saveChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					window.saveChooser.setMultiSelectionEnabled(false);
				}
				window.saveChooser.setDialogTitle("Choose destination directory for "
				        + "file '" + node.getDisplayName(window.addFileTypeBox.isSelected()) + "'");
				int returnVal = window.saveChooser.showSaveDialog(window.frame);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File directory = window.saveChooser.getSelectedFile();
					// A path typed into the dialog may name something that does not exist or a
					// plain file, so both are rejected before anything is written.
					if (!directory.exists()) {
						window.showError("Directory does not exist.");
					} else if (!directory.isDirectory()) {
						window.showError("Chosen item is not a directory.");
					} else {
						node.extractTo(directory, window.addFileTypeBox.isSelected());
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			window.showError(ex.getMessage());
		}
	}
}
