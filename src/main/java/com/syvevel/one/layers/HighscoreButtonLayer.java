/*
 * Builds a one-row button bar for the high-score screen: back, three grid-size buttons and a sound
 * toggle. Back, from the button or the platform BACK key, sends the menu transition. Each grid
 * button goes through goToScene, which plays a click, stores its size in the shared
 * Const.GRID_SIZE and sends the high-score transition. The sound toggle writes its new state to
 * Assets and Prefs and shows a toast, and after layout the layer's height is replaced by the bar's
 * height.
 */
package com.syvevel.one.layers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.gdx.ui.TSToast;
import com.syvevel.one.AppEvents;
import com.syvevel.one.Const;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;

public class HighscoreButtonLayer extends Layer {

	boolean soundBtnChecked = true;
	private Director director;	
	private OrthographicCamera camera;

	public HighscoreButtonLayer(float width, float height) {

		this.setWidth(width);
		this.setHeight(height);

		director = Director.getInstance();

		// Default camera, no depth.
		camera = new OrthographicCamera();
		camera.setToOrtho(false, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.graphics.requestRendering();
		createView();
	}

	/**
	 * The key path leaves without the click sound that the back button plays.
	 */
	@Override
	public boolean keyUp(int keycode) {

		Log.trace(" ### KEY UP - " + keycode, this);

		if(keycode == Input.Keys.BACK) {
			Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
		}
		return false;
	}

	private void createView() {

		Log.trace(" # createView", this);
		// Catching the back key routes BACK to keyUp here instead of to the platform.
		Gdx.input.setCatchBackKey(true);

		// numButtons counts the five buttons added below, and spacing splits the leftover width
		// into six gaps: width 480 and button width 64 give (480 - 320) / 6 ≈ 26.7. Vertical
		// padding reuses that value but is capped at 15, so the bar becomes buttonHeight + 30 in
		// that example.
		int numButtons = 5;
		float w = getWidth();
		float bw = Assets.buttonWidth*numButtons;
		float btnh = Assets.buttonHeight;
		float spacing = (w - bw)/(numButtons+1);
		float vPadding = spacing;
		if(vPadding > 15) vPadding = 15;

		float btnBarH = btnh+2*vPadding;

		//Button bar
		Table buttonBar = new Table();
		buttonBar.setBackground(Assets.getDrawable("btnBarBackground"));
		buttonBar.setWidth(getWidth());
		buttonBar.setHeight(btnBarH);
		buttonBar.padTop(vPadding);
		buttonBar.padBottom(vPadding);

		// Back button
		Table backBtn = new Table(Assets.getSkin());
		backBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		backBtn.setBackground(Assets.getDrawable("backButton"));
		backBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.play("sound/click.mp3");
				Director.getInstance().sendEvent(AppEvents.EVENT_TRANSITION_TO_MENU_SCENE, null);
			}
		});
		buttonBar.add(backBtn).padLeft(spacing).padRight(spacing);


		// The three grid buttons differ only in their drawable and the fixed size passed to
		// goToScene, and unlike the back and sound cells their cells don't expand.
		Table grid3Btn = new Table(Assets.getSkin());
		grid3Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid3Btn.setBackground(Assets.getDrawable("grid3Button"));
		grid3Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(3);
			}
		});
		buttonBar.add(grid3Btn).padRight(spacing);

		Table grid4Btn = new Table(Assets.getSkin());
		grid4Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid4Btn.setBackground(Assets.getDrawable("grid4Button"));
		grid4Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(4);
			}
		});
		buttonBar.add(grid4Btn).padRight(spacing);

		Table grid5Btn = new Table(Assets.getSkin());
		grid5Btn.add("").width(Assets.buttonWidth).height(Assets.buttonHeight);
		grid5Btn.setBackground(Assets.getDrawable("grid5Button"));
		grid5Btn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				goToScene(5);
			}
		});
		buttonBar.add(grid5Btn).padRight(spacing);

		Table soundBtn = new Table(Assets.getSkin());
		soundBtn.add("").expand().width(Assets.buttonWidth).height(Assets.buttonHeight);
		if(Prefs.getSoundEnabled()) {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
			soundBtnChecked = true;
		} else {
			soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
			soundBtnChecked = false;
		}
		soundBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				// The state is flipped here and then saved; the icon and toast text read the saved
				// preference back rather than this field.
				soundBtnChecked = !soundBtnChecked;
				Assets.soundEnabled(soundBtnChecked);
				Prefs.setSoundEnabled(soundBtnChecked);
				if(Prefs.getSoundEnabled()) {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOn"));
				} else {
					soundBtn.setBackground(Assets.getDrawable("soundButtonOff"));
				}
				Assets.play("sound/click.mp3");
				TSToast.show(Prefs.getSoundEnabled() ? LangManager.get("sound.on") : LangManager.get("sound.off") , Assets.getSkin(), "windowStyleTransp80", director.getScene());
			}
		});
		buttonBar.add(soundBtn).padRight(spacing);

		// The bar is never positioned, so it sits at the layer's origin; setting the layer height
		// to btnBarH afterwards replaces the height passed to the constructor.
		addActor(buttonBar);
		this.setHeight(btnBarH);
	}

	/**
	 * Sets the global GRID_SIZE before sending the ranking event; anything reading GRID_SIZE after
	 * the event sees the new value.
	 */
	private void goToScene(int gridSize) {
		Assets.play("sound/click.mp3");
		Const.GRID_SIZE = gridSize;
		director.sendEvent(AppEvents.EVENT_TRANSITION_TO_HIGHSCORE_SCENE, null);
	}

}
