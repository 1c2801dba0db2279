package com.belrevel.riscos.archives.ui.swing;

import java.awt.BorderLayout;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import riscos.archive.container.ArchiveEntry;
import riscos.archive.container.ArchiveFile;
import riscos.archive.container.ArchiveFileFactory;

import com.belrevel.common.swing.event.PopupMenuMouseListener;
import com.belrevel.common.swing.util.DialogUtils;
import com.belrevel.common.swing.tree.model.ArchiveTreeModel;
import com.belrevel.riscos.archives.ArchiveNode;
import com.belrevel.riscos.archives.FileNode;

/** <p>Main program window for {@code ArchiveReader}.</p> 
 */
public class ArchiveWindow {
	
	/** internal use: main program window */
	JFrame frame;
	
	/** internal use: panel to hold all other window content */
	private JPanel contentPanel;
	
	/** internal use: tree for displaying archive content */
	ArchiveTree tree;
	
	/** internal use: root node for archive contents */
	private ArchiveNode rootArchive;
	
	/** internal use: small icon for application and archive icon */
	private ImageIcon smallIcon;
	
	/** internal use: large icon for application */
	ImageIcon largeIcon;
	
	/** internal use: file chooser for opening an archive */
	JFileChooser openChooser;
	
	/** internal use: file chooser for saving files from archive */
	JFileChooser saveChooser;
	
	/** internal use: action for extracting files from archive */
	Action extractAction;
	
	/** internal use: checkbox for adding RISC OS filetype tag */
	JCheckBox addFileTypeBox;
	
	/** internal use: temporary directory for drag&drop extractions  */
	static File tempDir;

	/** <p>Constructor. Creates empty program window.</p>
	 */
	public ArchiveWindow() {
		
		frame = new JFrame("Archive Reader");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		contentPanel = new JPanel(new BorderLayout());
		frame.setContentPane(contentPanel);
		// Dropping a file anywhere on the frame opens it as an archive through FileDropHandler.
		frame.setTransferHandler(new FileDropHandler(this));
		
		smallIcon = new ImageIcon(ArchiveWindow.class.getResource("/archive_17x17.png"));
		largeIcon = new ImageIcon(ArchiveWindow.class.getResource("/archive_34x34.png"));
		List<Image> icons = new ArrayList<Image>();
		icons.add(smallIcon.getImage());
		icons.add(largeIcon.getImage());
		// Both sizes are offered so the platform can choose the one fitting each place it shows an
		// icon.
		frame.setIconImages(icons);
		
		JScrollPane aScroller = new JScrollPane();
		tree = new ArchiveTree(aScroller);
		ToolTipManager.sharedInstance().registerComponent(tree);
		// Placeholder root shown until an archive is opened; it has neither a zip nor an archive
		// file attached.
		rootArchive = new ArchiveNode("no archive");
		rootArchive.setIcon(smallIcon);
		ArchiveTreeModel model = new ArchiveTreeModel(rootArchive);
		tree.setModel(model);
		tree.setDragEnabled(true);
		tree.setTransferHandler(new FileDragHandler(this));
		// The tree acts only as a drag source; its own drop target is switched off so
		// FileDragHandler never receives drops.
		tree.getDropTarget().setActive(false);
		aScroller.setViewportView(tree);
		contentPanel.add(aScroller, BorderLayout.CENTER);
		
		Action openAction = new OpenAction(this, "Open...");
		extractAction = new ExtractAction(this, "Extract...");
		// Extract stays disabled until TreeSelectionHandler sees a file node selected.
		extractAction.setEnabled(false);
		Action exitAction = new ExitAction(this, "Exit");
		ReadMeAction readmeAction = new ReadMeAction(this, "Show ReadMe...");
		AboutAction aboutAction = new AboutAction(this, "About...");
		JMenu menu = new JMenu("File");
		menu.add(openAction);
		menu.addSeparator();
		menu.add(extractAction);
		menu.addSeparator();
		menu.add(exitAction);
		// Checked by default; it is read at extraction time, so toggling it affects the next
		// extract or drag.
		addFileTypeBox = new JCheckBox("Add filetype as ,xxx", true);
		JMenu optionMenu = new JMenu("Options");
		optionMenu.add(addFileTypeBox);
		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(readmeAction);
		helpMenu.addSeparator();
		helpMenu.add(aboutAction);
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		menuBar.add(optionMenu);
		menuBar.add(helpMenu);
		frame.setJMenuBar(menuBar);
		
		JPopupMenu popup = new JPopupMenu("File");
		// The popup shares the same action instance, so its enabled state follows the menu entry.
		popup.add(extractAction);
		tree.addMouseListener(new PopupMenuMouseListener(popup));
		tree.addTreeSelectionListener(new TreeSelectionHandler(this));
		
		// pack realizes the frame first; the fixed 800x600 size then overrides the packed size.
		frame.pack();
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	/** <p>Open an archive from a file.</p>
	 * 
	 * @param file file containing the archive
	 */
	public final void openArchive(File file) {
		
		try {
			ZipFile zip = null;
			try {
				// Entry names are decoded as Windows-1252. Any exception in this block, even while
				// filling the tree, switches to the ArchiveFileFactory path below.
				zip = new ZipFile(file, Charset.forName("WINDOWS-1252"));
				// The replaced tree's ZIP file is closed; the new one stays open for extraction.
				rootArchive.closeZipFile();
				// The root is replaced and set on the tree before children are added, so the model
				// holds the new root while entries arrive.
				rootArchive = new ArchiveNode(file.getName());
				rootArchive.setZipFile(zip);
				rootArchive.setIcon(smallIcon);
				ArchiveTreeModel model = new ArchiveTreeModel(rootArchive);
				tree.setModel(model);
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					String archiveName = entry.getName();
					// ensurePath must run before findArchive so that every directory level of the
					// entry already exists.
					ensurePath(archiveName);
					// Directory entries get no FileNode; only their path is ensured.
					if (!archiveName.endsWith("/")) {
						FileNode fNode = new FileNode(entry, zip);
						ArchiveNode parent = findParent(archiveName);
						parent.addChild(fNode);
					}
				}
			} catch (Exception e) {
				// Second attempt through ArchiveFileFactory: the root and model are built again
				// from scratch, replacing any partial zip tree.
				ArchiveFileFactory arcFactory = new ArchiveFileFactory(file.getAbsolutePath());
				ArchiveFile arc = arcFactory.getArchiveFile();
				Enumeration<? extends ArchiveEntry> entries = arc.entries();
				// A null enumeration means the file was not understood; the IOException reaches
				// the outer catch and its dialog.
				if (entries == null) {
					throw new IOException("Could not open archive.");
				}
				rootArchive.closeZipFile();
				rootArchive = new ArchiveNode(file.getName());
				rootArchive.setArchiveFile(arc);
				rootArchive.setIcon(smallIcon);
				ArchiveTreeModel model = new ArchiveTreeModel(rootArchive);
				tree.setModel(model);
				while (entries.hasMoreElements()) {
					ArchiveEntry entry = entries.nextElement();
					String archiveName = entry.getLocalFilename();
					ensurePath(archiveName);
					if (!archiveName.endsWith("/")) {
						FileNode fNode = new FileNode(entry, arc);
						ArchiveNode parent = findParent(archiveName);
						parent.addChild(fNode);
					}
				}
			}
			// Row 0 is the root; expanding it shows the top-level entries.
			tree.expandRow(0);
		} catch (Exception e) {
			// Failures from either attempt end here; the tree keeps whatever model was last set.
			e.printStackTrace();
			showError("Could not open archive " + file.getName());
		}
	}
	
	/** <p>Ensure that path up to the last element is in the model tree.</p>
	 * 
	 * @param archiveName archive file full name
	 */
	private void ensurePath(String archiveName) {
		
		String[] elements = DialogUtils.split(archiveName, "/", false);
		ArchiveNode current = rootArchive;
		// The last element is the entry's own name and is never created here. With elements
		// {"dir", "sub", "file"}, only "dir" and "sub" are visited.
		for (int i = 0; i < elements.length - 1; i++) {
			boolean exists = false;
			// The first child with an equal name wins.
			for (ArchiveNode node : current.getChildArray()) {
				if (node.getName().equals(elements[i])) {
					current = node;
					exists = true;
					break;
				}
			}
			// Missing levels are created in order, so each later level is attached under the node
			// just made.
			if (!exists) {
				ArchiveNode newNode = new ArchiveNode(elements[i]);
				current.addChild(newNode);
				current = newNode;
			}
		}
	}
	
	/** <p>Find the directory node for a specific path.</p>
	 * 
	 * @param archiveName archive file full name
	 * @return {@code ArchiveNode} holding the last path element
	 */
	private ArchiveNode findParent(String archiveName) {
		
		// Walks the same levels as ensurePath and relies on it having created them.
		String[] elements = DialogUtils.split(archiveName, "/", false);
		ArchiveNode current = rootArchive;
		for (int i = 0; i < elements.length - 1; i++) {
			for (ArchiveNode node : current.getChildArray()) {
				if (node.getName().equals(elements[i])) {
					current = node;
					break;
				}
			}
		}
		// For a name with a single element the loop does not run and the root is returned, so
		// top-level entries attach to the root.
		return current;
	}
	
	/** <p>Show error message dialog.</p>
	 * 
	 * @param text text to display
	 */
	final void showError(String text) {
		
		JOptionPane.showMessageDialog(frame, text,
				"Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/** <p>Recursively delete a file or a directory with its contents.</p> 
	 * 
	 * @param dir directory to delete
	 */
	static void deleteRecursively(File dir) {
		
		// Children go first because File.delete removes only empty directories.
		if (dir.isDirectory()) {
			for (File file : dir.listFiles()) {
				deleteRecursively(file);
			}
		}
		dir.delete();
	}
}
