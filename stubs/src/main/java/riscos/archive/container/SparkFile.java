/*
 * Stand-in for the RISC OS archive library that part 002 uses, which no package registry serves.
 * It reads Spark archives with stored members only; see README.md.
 */
package riscos.archive.container;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * A Spark archive: member headers of 0x1A, a method byte, a 13-byte name, the compressed length,
 * date, time and CRC, the original length unless the method is 1, and with bit 7 of the method the
 * load, exec and attribute words, all little-endian, each followed by the member's data.
 */
public class SparkFile extends ArchiveFile {

	private static final int DIRECTORY_TYPE = 0xDDC;

	private final byte[] data;
	private final List<ArchiveEntry> entries = new ArrayList<ArchiveEntry>();

	public SparkFile(String filename) throws IOException {
		data = Files.readAllBytes(Paths.get(filename));
		readMembers(0, "");
	}

	/** Reads a member list up to its end marker or the end of the data; returns the position after it. */
	private int readMembers(int pos, String prefix) throws IOException {
		while (pos + 1 < data.length) {
			if (data[pos] != 0x1A) {
				throw new IOException("Bad member header at offset " + pos);
			}
			int method = data[pos + 1] & 0xFF;
			if (method == 0) {
				return pos + 2;
			}
			int type = method & 0x7F;
			pos += 2;
			StringBuilder name = new StringBuilder();
			for (int i = 0; i < 13 && data[pos + i] != 0; i++) {
				name.append((char) (data[pos + i] & 0xFF));
			}
			int length = (int) word(pos + 13);
			pos += 13 + 4 + 6 + (type == 1 ? 0 : 4);
			long load = 0;
			if ((method & 0x80) != 0) {
				load = word(pos);
				pos += 12;
			}
			String path = prefix + name;
			boolean stored = type == 1 || type == 2;
			if (stored && (load & 0xFFFFFF00L) == (0xFFF00000L | (DIRECTORY_TYPE << 8))) {
				readMembers(pos, path + "/");
			} else {
				entries.add(new ArchiveEntry(path, load, type, pos, length));
			}
			pos += length;
		}
		return pos;
	}

	private long word(int pos) {
		return (data[pos] & 0xFFL) | (data[pos + 1] & 0xFFL) << 8 | (data[pos + 2] & 0xFFL) << 16
				| (data[pos + 3] & 0xFFL) << 24;
	}

	@Override
	public Enumeration<ArchiveEntry> entries() {
		return Collections.enumeration(entries);
	}

	@Override
	public InputStream getInputStream(ArchiveEntry entry) throws IOException {
		if (entry.method != 1 && entry.method != 2) {
			throw new IOException("compression method " + entry.method + " is not supported");
		}
		return new ByteArrayInputStream(data, entry.offset, entry.length);
	}
}
