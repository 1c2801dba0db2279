package com.belrevel.riscos.archives.ui.swing;

import javax.swing.SwingUtilities;

import com.belrevel.swing.SwingUtils;

/** <p>Main class for RISC OS Archive Reader. Handles program launch and
 * initialization.</p> 
 */
public class ArchiveReader {

	/** <p>Main method, called on program launch.</p>
	 * 
	 * @param args command line arguments
	 */
	public static void main(String[] args) {
		
		// The look and feel is set before any Swing component exists, so every window created
		// later uses it.
		SwingUtils.installLookAndFeel();
		// The window is built on the event dispatch thread, not on the main thread.
		SwingUtilities.invokeLater(new StartupTask(args));
	}
}
