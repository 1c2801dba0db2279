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
 * Drag and Drop support: accepts a single dropped file and loads it into
 * the viewer.
 */
final class SpriteTransferHandler extends TransferHandler {
    
    /** The parent frame. */
    private SpriteViewer viewer;
    
    /**
     * The standard constructor.
     * @param dialogOwner The SpriteViewer instance
     */
    SpriteTransferHandler(SpriteViewer dialogOwner) {
        super();
        viewer = dialogOwner;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.TransferHandler#importData(javax.swing.TransferHandler.TransferSupport)
     */
    @Override
    public final boolean importData(TransferHandler.TransferSupport support) {
        
        // If we can't handle the import, bail now.
        if (!canImport(support)) {
            // canImport has already required a drop carrying a file list with exactly one entry.
            return false;
        }
        // Fetch the incoming transferable.
        final Transferable t = support.getTransferable();
        // Try the imports
        try {
            // The data is fetched again here, because canImport may have accepted the drop without
            // reading it when the data was unavailable during the drag.
            Object d = t.getTransferData(DataFlavor.javaFileListFlavor);
            if (!(d instanceof List)) {
                // Not a file list, should never happen
                return false;
            } else {
                // The file list flavor delivers a List of File, which makes the cast of the single
                // element below valid.
                List l = (List)d;
                // Check whether only one file was dropped
                if (l.size() != 1) {
                    // Not only a single file was dropped, bail
                    return false;
                } else {
                    // Load selected file
                    File selectedFile = (File)l.get(0);
                    // loadFile reports its own errors in a dialog, so the drop counts as done.
                    viewer.loadFile(selectedFile);
                }
            }
        } catch (final UnsupportedFlavorException e) {
            return false;
        } catch (final IOException e) {
            return false;
        }
        return true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#canImport(javax.swing.TransferHandler.TransferSupport)
     */
    @Override
    public final boolean canImport(
            final TransferHandler.TransferSupport support) {
        
        // Check for support
        if (support == null || !support.isDrop()) {
            // Only drag and drop is accepted, not clipboard paste.
            return false;
        } else {
            // Only accept file lists; dump the supported flavors (debugging output)
            if (support.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // Swing calls canImport repeatedly while a drag moves over the window, so this
                // output repeats many times per drag.
                System.out.println("Dumping data flavor info in TransferSupport...");
                DataFlavor[] flavors = support.getDataFlavors();
                if (flavors == null) {
                    System.out.println("...null data flavors!");
                } else if (flavors.length == 0) {
                    System.out.println("...0 data flavors!");
                } else {
                    for (DataFlavor flavor : flavors) {
                        System.out.println("...data flavor: " + flavor.toString());
                    }
                    System.out.println("...transferable: " + support.getTransferable());
                }
            } else {
                System.out.println("Non-supported data flavor detected, dumping info...");
                DataFlavor[] flavors;
                System.out.println("Dumping data flavor info in TransferSupport...");
                flavors = support.getDataFlavors();
                if (flavors == null) {
                    System.out.println("...null data flavors!");
                } else if (flavors.length == 0) {
                    System.out.println("...0 data flavors!");
                } else {
                    for (DataFlavor flavor : flavors) {
                        System.out.println("...data flavor: " + flavor.toString());
                    }
                    System.out.println("...transferable: " + support.getTransferable());
                }
                // Anything that does not offer a file list is rejected after logging.
                return false;
            }
            // Fetch the transferable.
            final Transferable t = support.getTransferable();
            try {
                // The data is read during the drag so that multi-file drops can be rejected early;
                // some platforms refuse this and throw InvalidDnDOperationException, handled
                // below.
                Object d = t.getTransferData(DataFlavor.javaFileListFlavor);
                if (!(d instanceof List)) {
                    // Not a file list
                    return false;
                } else {
                    List l = (List)d;
                    // Check whether only one file was dropped
                    if (l.size() != 1) {
                        // Zero or several files are refused, so the drop is not accepted.
                        return false;
                    } else {
                        // Indicate that we're going to copy the data.
                        support.setDropAction(COPY);
                        // We support the drop at this point - return true.
                        return true;
                    }
                }
            } catch (final InvalidDnDOperationException e) {
                // The transfer data may not be available while
                // a drag and drop operation is in progress.
                // Let's just accept it optimistically...
                return true;
            } catch (final UnsupportedFlavorException e) {
                // A failure to read the data rejects the drop.
                return false;
            } catch (final IOException e) {
                return false;
            }
        }
    }
}
