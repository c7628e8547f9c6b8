/*
 * Builds the highscore screen from a background, a button layer pinned to the top and a content
 * layer filling the height below it; only the button layer takes input.
 */
package com.syvevel.one.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.ixderix.libgdx.scene.Scene;
import com.syvevel.one.Const;
import com.syvevel.one.layers.BackgroundLayer;
import com.syvevel.one.layers.HighscoreButtonLayer;
import com.syvevel.one.layers.HighscoreContentLayer;

public class HighscoreScene extends Scene
{
	public HighscoreScene()
	{
		super(new FillViewport(Const.DEFAULT_WIDTH, Const.DEFAULT_HEIGHT), new SpriteBatch());

		BackgroundLayer backgroundLayer = new BackgroundLayer(getWidth(), getHeight());
		addLayer(backgroundLayer);		
		
		HighscoreButtonLayer buttonLayer = new HighscoreButtonLayer(getWidth(), getHeight());
		// With a scene 800 high and a 100 high button layer, the buttons sit at y 700 and the
		// content layer gets a height of 700.
		buttonLayer.setPosition(0, getHeight() - buttonLayer.getHeight());
		addLayer(buttonLayer);
		
		HighscoreContentLayer contentLayer = new HighscoreContentLayer(getWidth(), getHeight() - buttonLayer.getHeight());
		addLayer(contentLayer);
		
		InputMultiplexer im = getInputMultiplexer();
		im.addProcessor(buttonLayer);
		
		Gdx.input.setInputProcessor(im);
	}
}
