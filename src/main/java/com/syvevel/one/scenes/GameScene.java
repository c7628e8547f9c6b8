/*
 * Builds the playing screen: a background layer under the game layer, both sized to the
 * FillViewport's world, and makes the scene's input multiplexer the active input processor.
 */
package com.syvevel.one.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.ixderix.libgdx.scene.Scene;
import com.syvevel.one.Const;
import com.syvevel.one.MainOne;
import com.syvevel.one.layers.BackgroundLayer;
import com.syvevel.one.layers.GameLayer;

public class GameScene extends Scene
{
	public GameScene()
	{
		super(new FillViewport(Const.DEFAULT_WIDTH, Const.DEFAULT_HEIGHT), new SpriteBatch());

		BackgroundLayer backgroundLayer = new BackgroundLayer(getWidth(), getHeight());
		addLayer(backgroundLayer);
		
		GameLayer gameLayer = new GameLayer(getWidth(), getHeight());
		addLayer(gameLayer);
		
		InputMultiplexer im = getInputMultiplexer();
		// The gesture detector comes first, so gestures it consumes never reach gameLayer's own
		// input handling.
		im.addProcessor(new GestureDetector(gameLayer));
		im.addProcessor(gameLayer);
		
		Gdx.input.setInputProcessor(im);
		
		MainOne.actionResolver.showOrLoadInterstital();
	}
}
