/*
 * Accepts a drop of exactly one file onto the window and hands it to the viewer's loadFile.
 * canImport screens the drag while it happens, and importData repeats the checks when the drop
 * lands, because canImport may accept without having seen the data.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.InvalidDnDOperationException;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * A transfer handler which checks for file drops. If exactly one file is dropped, it
 * will be loaded by the coupled viewer.
 */
final class FileDropHandler extends TransferHandler {
    private SpriteViewerFrame viewer;

    FileDropHandler(SpriteViewerFrame viewer) {
        super();
        this.viewer = viewer;
    }

    @Override
    public final boolean importData(TransferHandler.TransferSupport support) {
        // canImport may have let the drop through on an InvalidDnDOperationException, so the list
        // is read and checked again below.
        if (!canImport(support)) {
            return false;
        }
        Transferable transferable = support.getTransferable();
        try {
            Object data;
            if (!((data = transferable.getTransferData(DataFlavor.javaFileListFlavor)) instanceof List)) {
                return false;
            }
            List<?> files;
            // Empty lists and drops of two or more files are refused.
            if ((files = (List<?>) data).size() != 1) {
                return false;
            }
            // Entries of the file-list flavour are File objects, so this cast holds.
            File file = (File) files.get(0);
            viewer.loadFile(file);
            return true;
        } catch (UnsupportedFlavorException e) {
            // Either failure to read the data rejects the drop without any message.
            return false;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public final boolean canImport(TransferHandler.TransferSupport support) {
        // Only real drops are accepted, not clipboard pastes.
        if (support == null || !support.isDrop()) {
            return false;
        }
        if (!support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            return false;
        }
        Transferable transferable = support.getTransferable();
        try {
            Object data;
            if (!((data = transferable.getTransferData(DataFlavor.javaFileListFlavor)) instanceof List)) {
                return false;
            }
            List<?> files;
            if ((files = (List<?>) data).size() != 1) {
                return false;
            }
            // Requests a copy, so the drag source keeps its file.
            support.setDropAction(TransferHandler.COPY);
            return true;
        } catch (InvalidDnDOperationException e) {
            // Transfer data not accessible at this point; accept the drop anyway.
            return true;
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
    }
}
