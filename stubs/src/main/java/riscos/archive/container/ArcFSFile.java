/*
 * Stand-in for the RISC OS archive library that part 002 uses, which no package registry serves.
 * It reads Spark archives with stored members only; see README.md.
 */
package riscos.archive.container;

/** An archive format that the stand-in does not read; it never makes one. */
public abstract class ArcFSFile extends ArchiveFile {
}
