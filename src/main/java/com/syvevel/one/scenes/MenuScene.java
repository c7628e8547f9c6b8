/*
 * Builds the menu screen from a background and a menu layer pinned to the top edge, routes input
 * only to the menu layer and asks the action resolver to show or load an interstitial.
 */
package com.syvevel.one.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.ixderix.libgdx.scene.Scene;
import com.syvevel.one.Const;
import com.syvevel.one.MainOne;
import com.syvevel.one.layers.BackgroundLayer;
import com.syvevel.one.layers.MenuLayer;

public class MenuScene extends Scene
{
	public MenuScene()
	{
		super(new FillViewport(Const.DEFAULT_WIDTH, Const.DEFAULT_HEIGHT), new SpriteBatch());

		BackgroundLayer backgroundLayer = new BackgroundLayer(getWidth(), getHeight());
		addLayer(backgroundLayer);

		MenuLayer buttonLayer = new MenuLayer(getWidth());
		// The layer is built from the width alone, so its own height sets y as the scene height
		// minus that height.
		buttonLayer.setPosition(0, getHeight() - buttonLayer.getHeight());
		addLayer(buttonLayer);
		
		InputMultiplexer im = getInputMultiplexer();
		im.addProcessor(buttonLayer);
		
		Gdx.input.setInputProcessor(im);
		
		MainOne.actionResolver.showOrLoadInterstital();
	}
}
