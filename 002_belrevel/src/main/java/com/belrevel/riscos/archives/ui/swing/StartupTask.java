package com.belrevel.riscos.archives.ui.swing;

import java.io.File;

/** <p>Task to perform on startup.</p> 
 */
final class StartupTask implements Runnable {

	/** internal use: parameters passed on command line */
	private String[] args;
	
	/** <p>Constructor with command line options.</p>
	 * 
	 * @param args command line options
	 */
	StartupTask(String[] args) {
		this.args = args;
	}
	
	/** <p>Perform the actual task. Creates an empty {@link ArchiveWindow} and
	 * opens a passed archive file if there is one.</p>
	 */
	@Override
	public final void run() {
		
		// Constructing the window already makes it visible, with an empty placeholder tree.
		ArchiveWindow main = new ArchiveWindow();
		// Only exactly one argument opens an archive; no arguments or several leave the empty
		// window.
		if (args != null && args.length == 1) {
			main.openArchive(new File(args[0]));
		}
	}
}
