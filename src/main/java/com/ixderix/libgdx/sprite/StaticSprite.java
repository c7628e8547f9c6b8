package com.ixderix.libgdx.sprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Actor that draws a texture region at the region's size.
 */
public class StaticSprite extends Image {

	public StaticSprite(TextureRegion textureRegion) {
		// Image takes its size from the region, so the actor is sized on creation.
		super(textureRegion);
	}
}
