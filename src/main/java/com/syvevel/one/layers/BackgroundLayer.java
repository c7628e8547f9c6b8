/*
 * Builds a static backdrop: the menu background image stretched to the layer's size, with the
 * localized game name laid over it in a table of the same size. Everything is created once in the
 * constructor, after the size is set, because both children copy getWidth() and getHeight() when
 * they are created.
 */
package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.managers.Assets;

public class BackgroundLayer extends Layer {

	public BackgroundLayer(float width, float height) {
		this.setWidth(width);
		this.setHeight(height);
		Gdx.graphics.requestRendering();
		createView();
	}

	private void createView() {
		// Background image
		Image stageBackground = new Image(Assets.menuBackground);
		stageBackground.setSize(getWidth(), getHeight());
		addActor(stageBackground);

		// Title
		Table backgroundTable = new Table();
		backgroundTable.setSize(getWidth(), getHeight());
		Label titleLabel = new Label(LangManager.get("gameName"), Assets.get("gameTitleLabelStyle", Label.LabelStyle.class));
		titleLabel.setWrap(false);
		titleLabel.setAlignment(3);
		// Expanding in both directions makes this single cell take the whole table, so the title
		// sits in the middle of the layer.
		backgroundTable.add(titleLabel).expandX().expandY().align(Align.center);
		addActor(backgroundTable);
	}
}
