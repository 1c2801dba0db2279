package com.belrevel.riscos.archives.ui.swing;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import com.belrevel.riscos.archives.ArchiveNode;
import com.belrevel.riscos.archives.FileNode;

/** <p>Tree cell renderer for displaying archive content.</p> 
 */
public final class ArchiveTreeCellRenderer extends DefaultTreeCellRenderer {

	/** internal use: sprite set */
	private SpriteSet sprites = new SpriteSet();

	/** <p>Standard constructor.</p>
	 */
	public ArchiveTreeCellRenderer() {
		
		super();
		// The sprite set is loaded once for each renderer, from a classpath resource.
		sprites.load("/sprites,ff9");
	}

	/** <p>Get the cell renderer. If the value is a file, get the RISC OS
	 * filetype sprite instead of the default icon.</p>
	 * 
	 * @param tree tree
	 * @param value value
	 * @param sel {@code true} if the cell is selected
	 * @param expanded {@code true} if the cell is expanded
	 * @param leaf {@code true} if the cell is a leaf
	 * @param row row index
	 * @param hasFocus {@code true} if the cell has focus
	 * @return the {@code Component} containing the cell
	 */
	@Override
	public final Component getTreeCellRendererComponent( final JTree tree,
			final Object value, final boolean sel, final boolean expanded,
			final boolean leaf, final int row, final boolean hasFocus ) {

		// The superclass sets colours and selection state; only text, icon and tooltip are
		// replaced below.
		Component component = super.getTreeCellRendererComponent(tree, value,
				sel, expanded, leaf, row, hasFocus);
		
		if (value instanceof ArchiveNode
				&& component instanceof JLabel) {
			ArchiveNode node = (ArchiveNode) value;
			JLabel label = (JLabel) component;
			// Shows the node's name instead of the superclass's text for the value.
			label.setText(node.getName());
			ImageIcon icon = null;
			if (node instanceof FileNode) {
				// File nodes get the sprite for their RISC OS filetype.
				icon = sprites.getSprite(node.getFileType());
			} else {
				// Directories whose name starts with "!" get the application sprite; all others
				// get the directory sprite.
				if (node.getName().startsWith("!")) {
					icon = sprites.getSprite("app");
				} else {
					icon = sprites.getSprite("dir");
				}
			}
			// A node's own icon, as set on the root, replaces the sprite only when a sprite was
			// found; otherwise the superclass icon stays.
			if (icon != null) {
				if (node.getIcon() != null) {
					icon = node.getIcon();
				}
				label.setIcon(icon);
			}
			// The tooltip appears because ArchiveWindow registers the tree with the
			// ToolTipManager.
			label.setToolTipText(node.describe());
		}
		
		return component;
	}
}
