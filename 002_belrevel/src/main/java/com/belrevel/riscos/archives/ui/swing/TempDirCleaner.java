package com.belrevel.riscos.archives.ui.swing;

/** <p>Cleaner for temporary directory contents.</p> 
 */
final class TempDirCleaner extends Thread {

	/** <p>Execute cleanup operation by deleting the directory contents and the
	 * directory itself.</p> 
	 */
	@Override
	public final void run() {
		
		// Runs as a shutdown hook and reads tempDir at exit, so it removes the directory current
		// at that moment.
		ArchiveWindow.deleteRecursively(ArchiveWindow.tempDir);
	}
}
