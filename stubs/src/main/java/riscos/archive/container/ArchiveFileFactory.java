/*
 * Stand-in for the RISC OS archive library that part 002 uses, which no package registry serves.
 * It reads Spark archives with stored members only; see README.md.
 */
package riscos.archive.container;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Opens an archive file by its first bytes. */
public class ArchiveFileFactory {

	private final String filename;

	public ArchiveFileFactory(String filename) {
		this.filename = filename;
	}

	/** A Spark archive starts with 0x1A and a method byte with bit 7 set. */
	public ArchiveFile getArchiveFile() throws IOException {
		int marker;
		int method;
		try (InputStream in = new FileInputStream(filename)) {
			marker = in.read();
			method = in.read();
		}
		if (marker == 0x1A && method >= 0 && (method & 0x80) != 0) {
			return new SparkFile(filename);
		}
		throw new IOException("Unknown archive format: " + filename);
	}
}
