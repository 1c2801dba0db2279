/*
 * Reads little-endian values, byte runs, short names and bit fields from a byte array. Each read
 * is addressed relative to a base position set by seek, so callers seek to the start of a
 * structure and then use offsets within it. Bit fields are read least significant bit first, and
 * sprite pixel decoding depends on that order.
 */
package com.belrevel.bytes;

import java.io.Serializable;

@SuppressWarnings("serial")
public final class ByteReader implements Serializable {

    private byte[] data;
    private final int start;
    private int position = 0;

    /**
     * Widens a channel to 8 bits by appending the value to itself and then shifting to fit, so
     * full scale maps to 255. A 5-bit 31 becomes 1023 over 10 bits and is shifted right by 2 to
     * give 255. A 4-bit 15 becomes 255 with no shift.
     */
    public static int scaleToBits(int value, int bits, int targetBits) {
        value = (value << bits) + value;
        bits = bits << 1;
        if (bits > 8) {
            return value >>> (bits - 8);
        }
        return value << (8 - bits);
    }

    public ByteReader(byte[] data) {
        this(data, 0);
    }

    private ByteReader(byte[] data, int start) {
        this.data = data;
        this.start = 0;
    }

    public final void seek(int offset) {
        position = offset;
    }

    public final int readUnsignedByte(int offset) {
        int returnedValue = (data[start + position + offset]);
        // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255.
        if (returnedValue < 0) {
            returnedValue += 256;
        }
        return returnedValue;
    }

    public final long readUnsignedInt(int offset) {

        long b1 = readUnsignedByte(offset);
        long b2 = readUnsignedByte(offset + 1);
        long b3 = readUnsignedByte(offset + 2);
        long b4 = readUnsignedByte(offset + 3);

        // The byte at the lowest offset is the least significant. Using a long keeps values above
        // 0x7FFFFFFF positive.
        return ((b4 << 8 << 8 << 8) + //
                (b3 << 8 << 8) + //
                (b2 << 8) + //
                b1);
    }

    public final byte[] readBytes(int offset, int numBytes) {
        byte[] buffer = new byte[numBytes];
        System.arraycopy(data, start + position + offset, buffer, 0, numBytes);
        return buffer;
    }

    public final String readName(int offset, int numChars) {
        StringBuilder sb = new StringBuilder();
        char c;
        // Stops after numChars or at the first control character, such as a zero byte padding the
        // name.
        for (int i = 0; (i < numChars && (c = (char) readUnsignedByte(offset + i)) >= 32); i++) {
            sb.append(c);
        }
        return sb.toString();

    }

    public final long readBits(int offset, int skipBits, int getBits) {

        // Only widths of 1 to 32 bits are read; any other width yields 0.
        if (getBits <= 0 || getBits >= 33) {
            return 0;
        }

        long currByte = 0;
        long extractedValue = 0;
        // Starts at a value no int offset reaches, so the first pass always loads a byte, and
        // later passes reload only when crossing into a new byte.
        long currByteIndex = 0xFFFFFFFFL;
        for (long i = 0; i < getBits; i++) {
            long byteIndex = (skipBits + i) / 8;
            long bitIndex = (skipBits + i) % 8;
            if (currByteIndex != offset + byteIndex) {
                currByteIndex = offset + byteIndex;
                currByte = readUnsignedByte((int) currByteIndex);
            }
            long currBit = currByte & (1 << bitIndex);
            // Bit i of the result comes from bit skipBits + i of the field: with skipBits 12 and
            // getBits 4, bits 4 to 7 of the byte at offset + 1 become bits 0 to 3.
            extractedValue += (currBit >> bitIndex) << i;
        }

        return extractedValue;
    }

}
