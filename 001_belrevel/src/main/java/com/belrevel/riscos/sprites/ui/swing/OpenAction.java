/*
 * Asks for one file to open and passes it to the viewer's loader, or shows an error when the file
 * cannot be read.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * Opens a Sprites file.
 */
final class OpenAction extends AbstractAction {
	private SpriteViewerFrame frame = null;

	OpenAction(SpriteViewerFrame frame, String displayName) {
		super(displayName);
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Get filename to open and load it if chosen:
		// (If necessary, create the file chooser.)
		if (frame.fileChooser == null) {
			// Created once and kept on the frame, so later dialogs start in the folder used last
			// time.
			frame.fileChooser = new JFileChooser();
			frame.fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			frame.fileChooser.setMultiSelectionEnabled(false);
		}
		if (frame.fileChooser.showOpenDialog(frame.frame) == JFileChooser.APPROVE_OPTION) {
			File inputFile = frame.fileChooser.getSelectedFile();
			// This check stops a missing or unreadable path from reaching loadFile; the error call
			// passes null, so no internal message is added.
			if (inputFile.exists() && inputFile.isFile() && inputFile.canRead()) {
				frame.loadFile(inputFile);
			} else {
				frame.showError("Cannot read selected file " + inputFile.getAbsolutePath(), null);
			}
		}
	}
}
