/*
 * Loads a sprite area from raw file bytes and splits it into Sprite objects. The constructor sets
 * up a ByteReader so that header and sprite offsets are taken from the area start. readSprites
 * then walks the sprite count in the header, slicing each sprite's bytes out by offset and length.
 * Each slice is checked against the area size before a Sprite is built, and sprites are kept in
 * file order.
 */
package com.belrevel.riscos.sprites;

import com.belrevel.bytes.ByteReader;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class SpriteFile implements Serializable {

  private ByteReader reader;
  private List sprites;
  // offsets in the file are relative to a sprite area starting 4 bytes before the file data
  private transient long areaEnd;

  public SpriteFile(File file) throws IOException {
    this(Files.readAllBytes(file.toPath()));
  }

  public SpriteFile(byte[] bytes) {
    this.sprites = new ArrayList();
    this.reader = new ByteReader(bytes);
    this.reader.seek(-4);
    // The area is the file plus the 4 bytes it is taken to start before the data, so a 200-byte
    // file gives 204.
    this.areaEnd = bytes.length + 4L;
    readSprites();
  }

  private void readSprites() {
    // Header words at area offsets 4, 8 and 12 hold the sprite count, the offset of the first
    // sprite and the end offset of all sprites.
    long totalSprites = this.reader.readUnsignedInt(4);
    long spriteStartOffset = this.reader.readUnsignedInt(8);
    long endOffsetOfAllSprites = this.reader.readUnsignedInt(12);
    for (int i = 0; i < totalSprites; i++) {
      long spriteLength;
      // Every sprite except the last gives its own length in the word at its start offset.
      if (i < totalSprites - 1) {
        spriteLength = this.reader.readUnsignedInt((int) spriteStartOffset);
      } else {
        // the last sprite runs up to the end offset of all sprites
        spriteLength = endOffsetOfAllSprites - spriteStartOffset;
      }
      // A sprite must start after the 16-byte header, have a positive length and end inside the
      // area. With a 204-byte area, a sprite at 116 with length 100 ends at 216 and throws.
      if ((spriteStartOffset < 16) || (spriteLength <= 0) || (spriteStartOffset + spriteLength > this.areaEnd)) {
        throw new IllegalArgumentException("Invalid sprite " + i + " at offset " + spriteStartOffset +
                " with length " + spriteLength + " - exceeds sprite area of " + this.areaEnd + " bytes.");
      }
      byte[] bytes = this.reader.readBytes((int) spriteStartOffset, (int) spriteLength);
      Sprite sprite = new Sprite(bytes);
      this.sprites.add(sprite);
      // The next sprite begins right after this one; for example, 16 + 100 = 116.
      spriteStartOffset += spriteLength;
    }
  }

  public final int getSpriteCount() {
    return this.sprites.size();
  }

  public final Sprite[] getSprites() {
    return (Sprite[]) this.sprites.toArray(new Sprite[0]);
  }
}
