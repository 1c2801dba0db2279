package com.belrevel.riscos.archives.ui.swing;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/** <p>Collapse veto for archive root node.</p> 
 */
final class RootCollapseVeto implements TreeWillExpandListener {
	
	/** internal use: the owning tree */
	@SuppressWarnings("unused")
	private ArchiveTree tree;
	
	/** <p>Constructor.</p>
	 * 
	 * @param tree owner
	 */
	RootCollapseVeto(ArchiveTree tree) {
		
		this.tree = tree;
	}

	/** <p>Unused listener.</p>
	 * @param event unused
	 */
	@Override
	public final void treeWillExpand(final TreeExpansionEvent event) {

	}

	/** <p>Veto listener to prevent root node from collapsing.</p>
	 * @param event event
	 * @throws ExpandVetoException veto exception
	 */
	@Override
	public final void treeWillCollapse(final TreeExpansionEvent event)
			throws ExpandVetoException {

		TreePath treePath = event.getPath();
		// A path of length 1 is the root itself; deeper nodes collapse normally.
		if (treePath.getPath().length <= 1) {
			throw new ExpandVetoException(event);
		}
	}
}
