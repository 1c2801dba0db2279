package com.belrevel.lib.util.zip;

import com.belrevel.bytes.ByteReader;

/** <p>RISC OS attributes from the extra field of a ZIP entry, as they
 * follow the "ARC0" signature.</p> 
 */
public final class DialogUtils {

	/** internal use: load address, with file type and high time byte */
	private long loadAddress;
	
	/** internal use: exec address, the low four time bytes */
	private long execAddress;
	
	/** <p>Constructor. Reads the little-endian load and exec addresses.</p>
	 * 
	 * @param extra extra field content
	 * @param offset offset of the load address
	 */
	public DialogUtils(byte[] extra, int offset) {
		
		ByteReader reader = new ByteReader(extra);
		loadAddress = reader.readUnsignedInt(offset);
		execAddress = reader.readUnsignedInt(offset + 4);
	}

	/** <p>Get the load address.</p>
	 * 
	 * @return the load address
	 */
	public final long getLoadAddress() {
		return loadAddress;
	}

	/** <p>Get the exec address.</p>
	 * 
	 * @return the exec address
	 */
	public final long getExecAddress() {
		return execAddress;
	}

	/** <p>Get the file type that a load address with its top 12 bits set
	 * carries.</p>
	 * 
	 * @return three lower-case hex digits, such as "ff9", or "" without a
	 * file type
	 */
	public final String getFileTypeText() {
		
		if ((loadAddress & 0xFFF00000L) != 0xFFF00000L) {
			return "";
		}
		return String.format("%03x", (loadAddress >> 8) & 0xFFF);
	}
}
