/*
 * Drives Swing windows from the test thread. onEdt runs a task on the event dispatch thread and
 * waits for its result. later queues a task without waiting, for anything that opens a modal
 * dialog and would block a waiting caller. window and dialog then poll until that dialog shows.
 * The helpers for finding components, menus, popups, colour and file choosers, reflective fields
 * and a synthetic file drop all build on these, and closeAll ends each test.
 */
package com.belrevel.riscos.sprites.ui.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import com.belrevel.scroll.chooser.FileDialogs;

/**
 * Drives Swing windows from a test thread: everything that may open a modal dialog runs through
 * later(), and the test then waits for the dialog and closes it.
 */
public final class Gui {

    /**
     * Runs the task and waits for it; an exception from the task is wrapped in an
     * IllegalStateException and then reaches the caller wrapped again by invokeAndWait. This must
     * not be called from the event dispatch thread itself, because invokeAndWait refuses that.
     */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return result.get();
    }

    /** Waits until the condition, checked on the event dispatch thread, holds. */
    public static void until(Callable<Boolean> condition) throws Exception {
        // Checks up to 200 times, 50 ms apart (about 10 seconds), and then once more before
        // failing.
        for (int i = 0; i < 200 && !onEdt(condition); i++) {
            Thread.sleep(50);
        }
        if (!onEdt(condition)) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Returns at once, so the test thread can go on to find the modal dialog that the task opens.
     */
    public static void later(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    /** Waits for a showing window whose title starts with the given text. */
    @SuppressWarnings("unchecked")
    public static <T extends Window> T window(Class<T> type, String title) throws Exception {
        // Polls up to 200 times, 50 ms apart. The first matching window in Window.getWindows()
        // order wins.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows()) {
                // Only frames and JDialogs give a title here; any other window is never matched.
                String t = w instanceof Frame ? ((Frame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
                if (type.isInstance(w) && w.isShowing() && t != null && t.startsWith(title)) {
                    return (T) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    public static JDialog dialog(String title) throws Exception {
        return window(JDialog.class, title);
    }

    /** Text of the option pane in a dialog, which is then closed. */
    public static String closeMessage(String title) throws Exception {
        JDialog dialog = dialog(title);
        // Takes the first JOptionPane found; String.valueOf also turns a message that is not a
        // String into text.
        String message = String.valueOf(find(dialog, JOptionPane.class).getMessage());
        close(dialog);
        return message;
    }

    public static void close(Window window) throws Exception {
        onEdt(() -> {
            window.dispose();
            return null;
        });
    }

    /** Disposes every window, to end a test. */
    public static void closeAll() throws Exception {
        // Window.getWindows() also lists owned and already disposed windows, and each is disposed
        // on the event dispatch thread.
        for (Window w : Window.getWindows()) {
            close(w);
        }
    }

    /**
     * Searches depth first, with each component before its children, and never includes the root
     * itself; find returns the first match in that order.
     */
    public static <T> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }

    public static <T> T find(Container root, Class<T> type) {
        List<T> found = findAll(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found.get(0);
    }

    /** Clicks, through later(), the item with the given text in a menu bar menu or a popup. */
    public static void click(Container menus, String text) {
        later(() -> item(menus, text).doClick());
    }

    public static JMenuItem item(Container menus, String text) {
        List<JMenuItem> items = new ArrayList<>();
        // A JMenu's items sit in its popup menu, which is not a child of the menu bar, so menu
        // bars are searched through getPopupMenu. The first item whose text matches exactly wins.
        if (menus instanceof JPopupMenu) {
            items.addAll(findAll(menus, JMenuItem.class));
        } else {
            for (JMenu menu : findAll(menus, JMenu.class)) {
                items.addAll(findAll(menu.getPopupMenu(), JMenuItem.class));
            }
        }
        for (JMenuItem item : items) {
            if (text.equals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Sends a popup trigger press to the component and returns the popup that it shows. */
    public static JPopupMenu popup(Component c) throws Exception {
        return onEdt(() -> {
            // A press at (0, 0) with popupTrigger true. The popup is taken as the first element of
            // the selected menu path, so a press that opens no popup fails on the empty path.
            c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, true));
            return (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        });
    }

    /** Picks a colour in the frame's View > Background colour... dialog. */
    public static void chooseBackground(JFrame frame, Color colour) throws Exception {
        // Clicked through later because the colour dialog is modal; the colour is then set and OK
        // pressed on the event dispatch thread.
        click(frame.getJMenuBar(), "Background colour...");
        JDialog chooser = dialog("Choose background colour");
        onEdt(() -> {
            find(chooser, JColorChooser.class).setColor(colour);
            for (JButton button : findAll(chooser, JButton.class)) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
            return null;
        });
    }

    /**
     * Exports a sprite cell through its popup into the target file, driving the chooser that
     * FileDialogs caches under that name, and returns the file that the chooser suggested.
     */
    public static File export(Component cell, String format, String chooserName, File target) throws Exception {
        // The popup opens on the event dispatch thread, but the item is clicked later because it
        // opens a modal file chooser. The chooser that FileDialogs caches under chooserName is the
        // one that dialog shows.
        click(popup(cell), "Export as " + format + "...");
        dialog("Export as " + format);
        JFileChooser chooser = FileDialogs.getChooser(chooserName);
        File suggested = onEdt(() -> {
            // The suggestion is read before the target replaces it, and approveSelection closes
            // the chooser.
            File s = chooser.getSelectedFile();
            chooser.setSelectedFile(target);
            chooser.approveSelection();
            return s;
        });
        // The export then shows a modal message, which must report success for the format.
        String message = closeMessage("Message");
        if (!message.startsWith("Conversion to " + format + " successful")) {
            throw new AssertionError(message);
        }
        return suggested;
    }

    /** Whether a label in the container has a listener of the type. */
    public static boolean labelListens(Container container, Class<?> type) {
        for (JLabel label : findAll(container, JLabel.class)) {
            for (MouseListener listener : label.getMouseListeners()) {
                if (type.isInstance(listener)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void doubleClick(Component c) {
        // A MOUSE_CLICKED event with click count 2, queued through later because the handler may
        // open a modal dialog.
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false)));
    }

    public static Object field(Object owner, String name) throws Exception {
        // Walks up from the runtime class and returns the first field with that name, private or
        // not.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Drops a file list on the component's drop target, as a drag from a file manager does. */
    public static void drop(Component target, File file) {
        // Offers only the file-list flavour, holding the one file.
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.javaFileListFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.javaFileListFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return Arrays.asList(file);
            }
        };
        // Both events use the component's own drop target context, at point (5, 5), with copy as
        // both the drop action and the source actions.
        DropTargetContext context = target.getDropTarget().getDropTargetContext();
        // dragEnter is queued before drop, so the target sees them in that order. The accept and
        // reject methods are left empty, so whatever the handler calls on the event has no effect
        // and no platform drag is involved.
        later(() -> target.getDropTarget().dragEnter(new DropTargetDragEvent(context, new Point(5, 5),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return files;
            }

            @Override
            public DataFlavor[] getCurrentDataFlavors() {
                return files.getTransferDataFlavors();
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return files.isDataFlavorSupported(flavor);
            }

            @Override
            public void acceptDrag(int action) {
            }

            @Override
            public void rejectDrag() {
            }
        }));
        // dropComplete is empty too, so the handler can finish the drop without any real drag
        // session.
        later(() -> target.getDropTarget().drop(new DropTargetDropEvent(context, new Point(5, 5),
                DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            @Override
            public Transferable getTransferable() {
                return files;
            }

            @Override
            public DataFlavor[] getCurrentDataFlavors() {
                return files.getTransferDataFlavors();
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return files.isDataFlavorSupported(flavor);
            }

            @Override
            public void acceptDrop(int action) {
            }

            @Override
            public void rejectDrop() {
            }

            @Override
            public void dropComplete(boolean success) {
            }
        }));
    }
}
