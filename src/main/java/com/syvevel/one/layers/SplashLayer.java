package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.gdx.Log;

public class SplashLayer extends Layer {
	
	public SplashLayer(float width, float height) {
		setWidth(width);
		Gdx.graphics.requestRendering();
		
        createView();
	}
	
	@Override
	public boolean keyUp(int keycode) {
		Log.trace(" ### KEY UP - " + keycode, this);
		return false;
	}

	private void createView() {
		Log.trace(" # createView", this);

		// grab the texture
		Texture logoTexture = new Texture(Gdx.files.internal("data/tssplash2.png"));
		// linear filtering for smooth scaling
		logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// get our splash region
		TextureRegion splash = new TextureRegion(logoTexture, 0, 0, 512, 256);
		// our splash image
		Image background = new Image(splash);
		// width is 9/10 of the screen width
		float width = (Gdx.graphics.getWidth() * 9 / 10);
		// scale factor
		float scale = width / splash.getRegionWidth();
		// height
		float height = splash.getRegionHeight() * scale;
		// size and position
		background.setWidth(width);
		background.setHeight(height);
		// The image is centred on the screen, not within this layer.
		float x = (Gdx.graphics.getWidth() - width) / 2;
		float y = (Gdx.graphics.getHeight() - height) / 2;
		background.setPosition(x, y);
		// add it
		addActor(background);
	}
}
