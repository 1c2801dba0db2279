package com.belrevel.common.swing.tree.model;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/** <p>Tree model over the nodes of an archive.</p> 
 */
public class ArchiveTreeModel extends DefaultTreeModel {

	/** <p>Constructor.</p>
	 * 
	 * @param root root node of the archive
	 */
	public ArchiveTreeModel(TreeNode root) {
		super(root);
	}
}
