/*
 * Shows one texture region as a scene2d group holding a single StaticSprite child, with the group
 * sized to that child's width and height.
 */
package com.ixderix.libgdx.sprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Simple sprite to render a textureRegion.
 */
public class SimpleSprite extends Group {

	/** Static sprite. */
	private StaticSprite staticSprite;

	public SimpleSprite(TextureRegion textureRegion) {
		
		staticSprite = new StaticSprite(textureRegion);

		setWidth(staticSprite.getWidth());
		setHeight(staticSprite.getHeight());

		addActor(staticSprite);
	}
}
