/*
 * Stand-in for the RISC OS archive library that part 002 uses, which no package registry serves.
 * It reads Spark archives with stored members only; see README.md.
 */
package riscos.archive.container;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

/** An archive read from a file. */
public abstract class ArchiveFile {

	public abstract Enumeration<ArchiveEntry> entries();

	public abstract InputStream getInputStream(ArchiveEntry entry) throws IOException;
}
