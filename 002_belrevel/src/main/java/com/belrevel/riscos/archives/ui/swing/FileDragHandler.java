package com.belrevel.riscos.archives.ui.swing;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import com.belrevel.riscos.archives.FileNode;

/** <p>Drag&drop listener for extracting archive contents.</p> 
 */
final class FileDragHandler extends TransferHandler {

	/** internal use: main program window */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p> 
	 * 
	 * @param window program window
	 */
	FileDragHandler(ArchiveWindow window) {
		
		super();
		this.window = window;
	}

	/** <p>Extract the selected {@code FileNode} into the temporary directory
	 * for a drag&drop operation.</p>
	 * 
	 * @param c component (expected: {@code ArchiveTree})
	 * @return {@code null} if component contains no file node,
	 * otherwise valid {@code FileListTransferable}
	 */
	@Override
	protected final Transferable createTransferable(JComponent c) {

		try {
			
			// Only drags from the archive tree carry data.
			if (!(c instanceof ArchiveTree)) {
				return null;
			}
			
			ArchiveTree tree = (ArchiveTree) c;
			Object o = tree.getLastSelectedPathComponent();
			if (!(o instanceof FileNode)) {
				return null;
			}
			FileNode node = (FileNode) o;
			
			// A directory removed, replaced by a file, or made read-only since the last drag is
			// dropped and a new one is created.
			if (ArchiveWindow.tempDir != null) {
				if (!ArchiveWindow.tempDir.exists() || !ArchiveWindow.tempDir.isDirectory()
						|| !ArchiveWindow.tempDir.canWrite()) {
					ArchiveWindow.tempDir = null;
				}
			}
			
			if (ArchiveWindow.tempDir == null) {
				Path tempPath = Files.createTempDirectory("ar_temp");
				ArchiveWindow.tempDir = tempPath.toFile();
				// Registered only when a new directory is created, so repeated drags into the same
				// directory add no further hooks.
				Runtime.getRuntime().addShutdownHook(new TempDirCleaner());
			}
			
			// clean up previous temporary contents, if any
			if (ArchiveWindow.tempDir != null) {
				if (ArchiveWindow.tempDir.isDirectory()) {
					// Only one extracted item is kept at a time: the previous drag's output is
					// deleted before the new extraction.
					for (File child : ArchiveWindow.tempDir.listFiles()) {
						ArchiveWindow.deleteRecursively(child);
					}
				}
			}
			
			// Extraction happens when the drag starts, before any drop target is known, because
			// the file must exist when the target reads the list.
			File aFile = node.extractTo(ArchiveWindow.tempDir, window.addFileTypeBox.isSelected());
			List<File> files = new ArrayList<File>();
	        files.add(aFile);
	        
			return new FileListTransferable(window, files);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning null cancels the drag.
			window.showError("Drag&Drop operation failed: " + e.getMessage());
			return null;
		}
	}
	
	/** <p>Set source action to ACTION_COPY.
	 * 
	 * @return source action
	 */
	@Override
	public final int getSourceActions(JComponent c) {
		// Only copy is offered, so a drop never asks for the source to be removed.
		return TransferHandler.COPY;
	}
}
