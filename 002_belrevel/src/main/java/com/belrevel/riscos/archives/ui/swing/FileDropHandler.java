package com.belrevel.riscos.archives.ui.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/** <p>Drag&drop listener for opening archive from real file system.</p> 
 */
final class FileDropHandler extends TransferHandler {

	/** internal use: main program window */
	private ArchiveWindow window;
	
	/** <p>Constructor.</p> 
	 * 
	 * @param window program window
	 */
	FileDropHandler(ArchiveWindow window) {
		
		super();
		this.window = window;
	}

	/** <p>Acquire contents from {@code TransferSupport} and handover to
	 * main window for opening.</p>
	 * 
	 * @param support contents from drag&drop operation
	 * @return {@code true} if data type was supported and thus transferred
	 */
	@Override
	public final boolean importData(TransferSupport support) {

		// importData checks again because it may be called without a prior canImport.
		if (!canImport(support)) {
			return false;
		}

		Transferable t = support.getTransferable();
		try {
			Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
			if (!(o instanceof List<?>)) {
				return false;
			}
			List<?> list = (List<?>) o;
			// Only single-file drops open an archive; several files are refused.
			if (list.size() != 1) {
				return false;
			}
			// Data of javaFileListFlavor is a list of File objects.
			File aFile = (File) list.get(0);
			window.openArchive(aFile);
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	/** <p>Check if incoming {@code TransferSupport} data can be imported.</p>
	 * 
	 * @param support {@code TransferSupport}
	 * @return {@code true} if valid File data is there to import
	 */
	@Override
	public final boolean canImport(TransferSupport support) {

		// Only real drops are accepted; clipboard pastes are refused.
		if (support == null || !support.isDrop()) {
			return false;
		}

		if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
			return false;
		}

		Transferable t = support.getTransferable();
		try {
			// Fetching the data before the drop completes is not allowed on every platform, which
			// is what the catch below covers.
			Object o = t.getTransferData(DataFlavor.javaFileListFlavor);
			if (!(o instanceof List<?>)) {
				return false;
			}
			List<?> list = (List<?>) o;
			if (list.size() != 1) {
				return false;
			}
			// Copy, so the drag source never treats the drop as a move.
			support.setDropAction(DnDConstants.ACTION_COPY);
		} catch (InvalidDnDOperationException e) {
			// data not accessible here; accept the drop anyway
		} catch (UnsupportedFlavorException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
}
