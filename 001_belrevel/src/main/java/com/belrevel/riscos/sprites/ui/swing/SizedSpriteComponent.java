package com.belrevel.riscos.sprites.ui.swing;

import com.belrevel.riscos.sprites.Sprite;

import java.awt.Dimension;

/**
 * A SpriteComponent which returns a pre-set size in getPreferredSize() and getMinimumSize().
 */
final class SizedSpriteComponent extends SpriteComponent {
	/** The size object to return. */
	private Dimension size = null;

	/**
	 * Creates the component with a sprite data object and the size to return for getPreferredSize() and getMinimumSize().
	 * @param sprite the Sprite to show
	 * @param size the dimension to return
	 */
	public SizedSpriteComponent(Sprite sprite, Dimension size) {
		super(sprite);
		this.size = size;
	}

	/**
	 * Both sizes return the same Dimension object passed to the constructor, or null if null was
	 * passed. It is not copied, so changing the returned object also changes this component's
	 * size.
	 */
	@Override
	public final Dimension getPreferredSize() {
		return size;
	}

	@Override
	public final Dimension getMinimumSize() {
		return size;
	}
}
