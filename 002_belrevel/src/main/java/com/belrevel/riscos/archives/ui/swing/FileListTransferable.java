package com.belrevel.riscos.archives.ui.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.List;

/** <p>List of files transferable with DnD feature.</p> 
 */
final class FileListTransferable implements Transferable {
	
	/** internal use: main program window */
	@SuppressWarnings("unused")
	private ArchiveWindow window;
	
	/** internal use: list of Files being transferred */
	private List files;
	
	/** <p>Constructor.</p> 
	 * 
	 * @param window program window
	 * @param files list of file objects
	 */
	public FileListTransferable(ArchiveWindow window, List files) {
		
		super();
		this.window = window;
		this.files = files;
	}

	/** <p>Get list of supported data flavors.</p>
	 * 
	 * @return list of {@code DataFlavor} (here: file list only)
	 */
	@Override
	public final DataFlavor[] getTransferDataFlavors() {
		// Only the file list flavor is offered, which native drop targets receive as a list of
		// files.
		return new DataFlavor[] { DataFlavor.javaFileListFlavor };
	}

	/** <p>Checked whether flavor {@code DataFlavor.javaFileListFlavor} is
	 * supported (and only this flavor).</p>
	 * 
	 * @param flavor flavor to check
	 * @return {@code true} if flavor is file list
	 */
	@Override
	public final boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor.equals compares MIME type and representation class.
		return flavor.equals(DataFlavor.javaFileListFlavor);
	}

	/** <p>Get data suitable for requested flavor.</p>
	 * 
	 * @param flavor flavor to fetch
	 * @return data of the requested flavor (here: file list)
	 * @throws UnsupportedFlavorException if unknown flavor is requested
	 */
	@Override
	public final Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		
		if (!isDataFlavorSupported(flavor)) {
			throw new UnsupportedFlavorException(flavor);
		}
		// Returns the list given to the constructor itself, not a copy.
		return files;
	}
}
