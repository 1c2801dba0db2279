package com.belrevel.riscos.archives;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import com.belrevel.lib.util.zip.DialogUtils;
import com.belrevel.riscos.timestamp.RiscOsTime;
import lombok.SneakyThrows;
import riscos.archive.container.ArcFSFile;
import riscos.archive.container.ArcFile;
import riscos.archive.container.ArchiveEntry;
import riscos.archive.container.ArchiveFile;
import riscos.archive.container.CFSFile;
import riscos.archive.container.PackDirFile;
import riscos.archive.container.SparkFile;
import riscos.archive.container.SquashFile;

/**
 * A tree node in an archive.
 */
public class ArchiveNode implements TreeNode {

	/**
	 * Shared by every node, and SimpleDateFormat keeps state, so formatting must stay on one
	 * thread.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String name; // without file type
	private long loadAddress = 0;
	private long execAddress = 0;
	private Date timestamp;
	/**
	 * Filled lazily by formatTimestamp and never reset, which is fine because timestamp is only
	 * set during construction.
	 */
	private String timestampText;
	private String fileType = "";
	private List childList = new ArrayList();
	private ArchiveNode parent;
	private ImageIcon icon;

	/**
	 * The constructors set either the ZIP pair or the archive pair. Name-only nodes have neither,
	 * and extractTo then writes an empty file.
	 */
	private ZipEntry zipEntry;
	private ZipFile zipFile;
	private ArchiveEntry archiveEntry;
	private ArchiveFile archiveFile;
	
	/**
	 * Constructs an archive node.
	 *
	 * @param name the name
	 */
	public ArchiveNode(String name) {
		// A null name throws here.
		this.name = name.trim();
	}

	/**
	 * Constructs a node for a ZIP entry
	 * @param entry the entry
	 * @param file the ZIP file
	 */
	public ArchiveNode(final ZipEntry entry, final ZipFile file) {
		// Keeps the text after the last '/', so a directory entry such as "dir/" yields "".
		name = baseName(entry.getName());
		zipEntry = entry;
		zipFile = file;
		
		long posixTimestamp = entry.getTime();
		
		byte[] extra = entry.getExtra();
		DialogUtils attr;
		
		// Attributes from an ARC extra block take precedence over the ZIP time. Without them, a
		// ZIP entry with no time gives Date(-1).
		if ((attr = parseExtra(extra)) != null) {
			loadAddress = attr.getLoadAddress();
			execAddress = attr.getExecAddress();
			timestamp = RiscOsTime.toDate(attr);
			fileType = attr.getFileTypeText();
		} else {
			timestamp = new Date(posixTimestamp);
		}
	}

	/**
	 * Constructs a node for an archive entry
	 * @param entry the entry
	 * @param file the archive file
	 */
	public ArchiveNode(final ArchiveEntry entry, final ArchiveFile file) {
		name = baseName(entry.getLocalFilename());
		archiveEntry = entry;
		archiveFile = file;

		// Cut filetype from name
        int i;
		// The type follows the last comma of the base name, e.g. "Readme,fff" gives "Readme" with
		// type "fff".
		if ((i = name.lastIndexOf(',')) >= 0) {
			fileType = name.substring(i + 1);
            name = name.substring(0, i);
		}
	}

	/**
	 * Sets a new zip file
	 */
	public final void setZipFile(ZipFile zipFile) {
		this.zipFile = zipFile;
	}

	/**
	 * Closes the ZIP file, if any.
	 */
	public final void closeZipFile() throws IOException {
		if (zipFile != null) {
			zipFile.close();
		}
	}

	/**
	 * Sets a new Archive file
	 */
	public final void setArchiveFile(ArchiveFile archiveFile) {
		this.archiveFile = archiveFile;
	}

	/**
	 * Extracts an entry to a destination directory.
	 *
	 * @param dir     the destination
	 * @param addRiscOsFiletype true if the file type is appended to the file name
	 * @return the file written
	 */
	@SneakyThrows
	public final File extractTo(final File dir, boolean addRiscOsFiletype) {
		// Any existing file of that name is overwritten.
		File to = new File(dir, getDisplayName(addRiscOsFiletype));

		InputStream in = null;
		try(FileOutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[1024];
			int len;
			
			if (zipEntry != null) {
				in = zipFile.getInputStream(zipEntry);
				while ((len = in.read(buffer)) > 0) { 
					out.write(buffer, 0, len);
				}
			} else if (archiveEntry != null) {
				in = archiveFile.getInputStream(archiveEntry);
				while ((len = in.read(buffer)) > 0) { 
					out.write(buffer, 0, len);
				}
			}
		} finally {
			// Closed on failure too.
			if (in != null) {
				in.close();
			}
		}
		
		// Runs after the output stream is closed, so the copy cannot change the modification time
		// afterwards. A time before 1970, such as one read from an untyped load address, is not set.
		if (timestamp != null && timestamp.getTime() >= 0 && to.exists()) {
			to.setLastModified(timestamp.getTime());
		}

		return to;
	}
	
	/**
	 * Set the icon for an archive node.
	 *
	 * @param icon the icon
	 */
	public final void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	
	/**
	 * Get the icon set for this node.
	 *
	 * @return the icon
	 */
	public final ImageIcon getIcon() {
		return icon;
	}

	
	private static String baseName(String name) {
		int n = name.lastIndexOf("/");
		if (n >= 0) {
			return name.substring(n + 1);
		} else {
			return name;
		}		
	}
	
	/**
	 * Parses the extra data field from a ZIP entry.
	 * @param extra the extra field content
	 * @return the parsed information, or null if no such information is encoded
	 */
	private static DialogUtils parseExtra(byte[] extra) {
		if (extra == null) return null;
		
		try {
			for (int i = 0; i < extra.length; i++) {
				// Searches for an "ARC" signature. The attributes start one byte after it, at i +
				// 4. A signature cut off at the array end throws, is caught, and gives null.
				if (extra[i] == 'A' && extra[i + 1] == 'R' && extra[i + 2] == 'C') {
					return new DialogUtils(extra, i + 4);
				}
			}
		} catch (Exception ex) { ex.printStackTrace(); }
		
		return null;
	}
	
	/**
	 * Gets the base name of this node (without file type).
	 * @return the name
	 */
	public final String getName() {
		return name;
	}
	
	/**
	 * Gets the display name of this node (maybe with file type).
	 * @param riscOsFormat
	 *            true if the name should be displayed in RISC OS format (with
	 *            filetype info)
	 * @return the name
	 */
	public final String getDisplayName(boolean riscOsFormat) {
        // Add Filetype for RISC OS files?
		return riscOsFormat && !fileType.isEmpty() ? name + "," + fileType.toLowerCase() : name;
	}

	/**
	 * Add a child to the tree node.
	 * 
	 * @param child the child
	 */
	public void addChild(final ArchiveNode child) {
		childList.add(child);
		// Parent links drive getFullPath and getRelativePath.
		child.parent = this;
	}
	
	/**
	 * Gets the children of this node in an array.
	 * 
	 * @return the children
	 */
	public final ArchiveNode[] getChildArray() {
		return ((ArchiveNode[]) childList.toArray(new ArchiveNode[0]));
	}
	
	/**
	 * Gets the number of children.
	 * @return number of children
	 */
	public int getChildCount() {
		return childList.size();
	}

	/**
	 * Get filetype of a file.
	 * @return the filetype as a string (empty for directories)
	 */
	public final String getFileType() {
		// Only FileNode reports a type; directory nodes always give "".
		return this instanceof FileNode ? fileType : "";
	}

	/**
	 * Gets the formatted timestamp
	 * @return the timestamp or "null"
	 */
	private String formatTimestamp() {
		if (timestampText == null) {
			if (timestamp == null) {
				timestampText = "null";
			} else {
				timestampText = DATE_FORMAT.format(timestamp);
			}
		}
		return timestampText;
	}
		
	// Implementation of TreeNode
	public TreeNode getChildAt(final int index) {
		return (ArchiveNode) childList.get(index);
	}
	public boolean isLeaf() {
		return childList.isEmpty();
	}
	private String getFullPath() {
		// The root gives "Arc.$"; its child "Dir" gives "Arc.$.Dir".
		if (parent == null) return name + ".$";
		else return parent.getFullPath() + "." + name;
	}
	private String getRelativePath() {
		// The root name is excluded: a grandchild gives "Dir.File".
		if (parent == null) return "";
		else if (parent.parent == null) return name;
		else return parent.getRelativePath() + "." + name;		
	}

	public int getIndex(final TreeNode child) {
		for (int i = 0; i < childList.size(); i++) {
			// Matches by identity, not equals.
			if (child == childList.get(i)) {
				return i;
			}
		}
		return -1;
	}
	
	public boolean getAllowsChildren() {
		return true;
	}
	
	public TreeNode getParent() {
		return parent;
	}
	
	public Enumeration children() {
		return new NodeEnumeration(childList);
	}

	
	public String toString() {
		return getClass().getSimpleName() + "[" + name + "/" + fileType 
				+ "/TimeStamp=" + formatTimestamp()
				+ "/FullPathname=" + getFullPath()
				+ "/Pathname=" + getRelativePath() 
				+ "]";
	}


	/**
	 * Gets a string description of this node
	 * @return a string description of the node
	 */
	public final String describe() {
		if (this instanceof FileNode) {
			String ft = getFileType();
			return "<html><body><p>File info<ul><li>Name: "
					+ name + "</li><li>Filetype: "
					+ (ft.isEmpty() ? ft : "0x" + ft.toUpperCase())
					+ "</li><li>Timestamp: " + formatTimestamp()
					+ "</li><li>Full pathname: " + getFullPath()
					+ "</li></ul></body></html>";
		} else if (parent == null) {
			// Only root nodes get a description. Other directories and unlisted archive types give
			// null.
			if (zipFile != null) {
				return "ZIP file, " + zipFile.size() + " entries";
			} else if (archiveFile != null) {
				if (archiveFile instanceof PackDirFile)
					return "PackDir file";
				if (archiveFile instanceof SquashFile)
					return "Squash file";
				if (archiveFile instanceof ArcFile)
					return "PC format Arc file";
				if (archiveFile instanceof SparkFile)
					return "Spark file";
				if (archiveFile instanceof CFSFile)
					return "Computer Concepts CFS file";
				if (archiveFile instanceof ArcFSFile)
					return "ArcFS file";
			}
		}
		
		return null;
	}
}
