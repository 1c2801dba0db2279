package com.belrevel.riscos.archives.ui.swing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import com.belrevel.riscos.sprites.Sprite;
import com.belrevel.riscos.sprites.SpriteFile;

/** <p>Icons made from the sprites of a sprite file, by sprite name.</p> 
 */
final class SpriteSet {

	/** internal use: icons by lower-case sprite name */
	private Map<String, ImageIcon> icons = new HashMap<String, ImageIcon>();
	
	/** <p>Load the sprites of a sprite file resource. A failure is only
	 * printed, and leaves the set as it was.</p>
	 * 
	 * @param resource resource name of the sprite file
	 */
	public final void load(String resource) {
		
		try (InputStream in = SpriteSet.class.getResourceAsStream(resource)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
			for (Sprite sprite : new SpriteFile(bytes.toByteArray()).getSprites()) {
				icons.put(sprite.getName().toLowerCase(), new ImageIcon(sprite.toImage()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/** <p>Get the icon of a sprite.</p>
	 * 
	 * @param name sprite name, in any case
	 * @return the icon, or {@code null} if there is no such sprite
	 */
	public final ImageIcon getSprite(String name) {
		return icons.get(name.toLowerCase());
	}
}
