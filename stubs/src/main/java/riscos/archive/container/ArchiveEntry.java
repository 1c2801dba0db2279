/*
 * Stand-in for the RISC OS archive library that part 002 uses, which no package registry serves.
 * It reads Spark archives with stored members only; see README.md.
 */
package riscos.archive.container;

/** A member of an archive. */
public class ArchiveEntry {

	private final String path;
	private final long loadAddress;
	final int method;
	final int offset;
	final int length;

	ArchiveEntry(String path, long loadAddress, int method, int offset, int length) {
		this.path = path;
		this.loadAddress = loadAddress;
		this.method = method;
		this.offset = offset;
		this.length = length;
	}

	/** The path with "/" between directories, and ",xxx" when the load address carries a file type. */
	public String getLocalFilename() {
		if ((loadAddress & 0xFFF00000L) != 0xFFF00000L) {
			return path;
		}
		return path + String.format(",%03x", (loadAddress >> 8) & 0xFFF);
	}
}
