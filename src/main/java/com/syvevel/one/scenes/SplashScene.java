/*
 * Builds the splash screen from a single splash layer over a FillViewport and, unlike the other
 * screens, sets no input processor.
 */
package com.syvevel.one.scenes;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.ixderix.libgdx.scene.Scene;
import com.syvevel.one.Const;
import com.syvevel.one.layers.SplashLayer;

public class SplashScene extends Scene
{
	public SplashScene()
	{
		super(new FillViewport(Const.DEFAULT_WIDTH, Const.DEFAULT_HEIGHT), new SpriteBatch());
		
		SplashLayer splashLayer = new SplashLayer(getWidth(), getWidth());
		addLayer(splashLayer);
	}
}
