package com.belrevel.riscos.archives.ui.swing;

import javax.swing.JScrollPane;
import javax.swing.tree.TreeSelectionModel;

import com.belrevel.common.swing.tree.BaseTree;
import com.belrevel.riscos.archives.FileNode;

/** <p>Tree displaying the archive contents.</p> 
 */
public final class ArchiveTree extends BaseTree {
	
	/** <p>Standard constructor.</p>
	 * 
	 * @param scrollPane component to hold this tree
	 */
	public ArchiveTree(JScrollPane scrollPane) {
		
		super(scrollPane);
		// Rows are a fixed 22 pixels, whatever the icon sizes.
		setRowHeight(22);
		setCellRenderer(new ArchiveTreeCellRenderer());
		// Single selection, since extraction, dragging and the selection handler all use only the
		// last selected path component.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Keeps the archive root from being collapsed.
		addTreeWillExpandListener(new RootCollapseVeto(this));
	}
	
	/** <p>Get selected {@code FileNode} if there is one.</p>
	 * 
	 * @return selected {@code FileNode}, if any
	 */
	public final FileNode getSelectedFileNode() {
		
		Object o = getLastSelectedPathComponent();
		// Directory nodes and the root yield null, which disables extraction.
		if (!(o instanceof FileNode)) {
			return null;
		}
		return (FileNode) o;
	}
}
