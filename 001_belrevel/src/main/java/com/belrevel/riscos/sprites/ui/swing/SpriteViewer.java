package com.belrevel.riscos.sprites.ui.swing;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * The main class. If a readable sprite file is given as the only argument, it will be opened immediately.
 */
public class SpriteViewer {
	public static void main(String[] args) {
		File inputFile = null;

		// Start with given file or with empty frame:
		if (args != null && args.length == 1) {
			inputFile = new File(args[0]);
			// A path that is not a readable regular file is dropped without a message, and the
			// viewer starts with an empty frame. The same happens for zero or several arguments.
			if (!inputFile.isFile() || !inputFile.canRead()) {
				inputFile = null;
			}
		}
		
		// Start the UI on the event dispatch thread:
		SwingUtilities.invokeLater(new AppStarter(inputFile));
	}
}
