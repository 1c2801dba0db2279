/*
 * Leaf node for a single file read from a ZIP or RISC OS archive; it reuses ArchiveNode's
 * constructors and refuses children.
 */
package com.belrevel.riscos.archives;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import riscos.archive.container.ArchiveEntry;
import riscos.archive.container.ArchiveFile;

/**
 * A file in an archive.
 */
public final class FileNode extends ArchiveNode {
	
	public FileNode(ZipEntry entry, ZipFile zipFile) {
		super(entry, zipFile);
	}

	public FileNode(ArchiveEntry entry, ArchiveFile archiveFile) {
		super(entry, archiveFile);
	}

	@Override
	public final void addChild(final ArchiveNode child) {
		// Files are always leaves, so every add fails, matching getAllowsChildren below.
		throw new IllegalArgumentException("Cannot add entry to File");
	}
	
	@Override
	public final boolean getAllowsChildren() {
		return false;
	}
	
	@Override
	public final String toString() {
		return super.toString();
	}
}
