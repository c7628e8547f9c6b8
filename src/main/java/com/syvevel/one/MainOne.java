/*
 * libgdx Game that starts the app and switches scenes through the singleton Director. create sets
 * up rendering, language, preferences, the stored device identifier and the Director, and shows
 * the splash scene, which then loads assets and slides to the menu. After that, scene changes
 * arrive as ActorEvents in handleEvent, and each one replaces the current scene with an animated
 * transition. The ActionResolver sits in a static field, so it can be reached without a MainOne
 * reference.
 */
package com.syvevel.one;

import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.event.ActorEvent;
import com.ixderix.libgdx.event.ActorEventObserver;
import com.ixderix.libgdx.scene.Scene;
import com.ixderix.libgdx.scene.transition.TransitionHolder;
import com.ixderix.libgdx.scene.transition.TransitionScene;
import com.syvevel.gdx.Log;
import com.syvevel.gdx.lang.LangManager;
import com.syvevel.one.layers.GameLayer;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.scenes.GameScene;
import com.syvevel.one.scenes.HighscoreScene;
import com.syvevel.one.scenes.SceneHolder;

/**
 * This class manages the game.
 * 
 * 
 */
public class MainOne extends Game implements ActorEventObserver {

	/** Director */
	private Director director;

	/**
	 * Set by the constructor; it stays null until a MainOne exists and is replaced if another one
	 * is built.
	 */
	public static ActionResolver actionResolver;

	public MainOne(ActionResolver actionResolver) {
		MainOne.actionResolver = actionResolver;
	}

	public void executeTaskToBack() {
		actionResolver.taskToBack();
	}

	/**
	 * Application startup.
	 * 
	 */
	@Override
	public void create() {
		Log.trace(" ### create", this);
		try {
			// Render only on request
			Gdx.graphics.setContinuousRendering(false);
			// With continuous rendering off, frames are drawn only on request; this first request
			// starts drawing, and render keeps requesting.
			Gdx.graphics.requestRendering();
			// Set default width and height
			Const.DEFAULT_WIDTH = Gdx.graphics.getWidth();
			Const.DEFAULT_HEIGHT = Gdx.graphics.getHeight();
			// Initialise language manager.
			LangManager.create("i18n/Lang");
			// Initialise preferences
			Prefs.init(this.getClass().getPackage().getName() + ".preferences");
			// Init phone number
			if("".equals(Prefs.getPhoneNumber()))
				Prefs.setPhoneNumber(actionResolver.getPhoneNumber());
			// Get instance of the director
			director = Director.getInstance();
			// Set clear colour
			director.setClearColourA(Const.DEFAULT_CLEAR_COLOUR_ALPHA);
			director.setClearColourR(Const.DEFAULT_CLEAR_COLOUR_RED);
			director.setClearColourG(Const.DEFAULT_CLEAR_COLOUR_GREEN);
			director.setClearColourB(Const.DEFAULT_CLEAR_COLOUR_BLUE);
			// Set xy size.
			director.setWidthHeight(Const.DEFAULT_WIDTH, Const.DEFAULT_HEIGHT);
			// Register game to receive events.
			director.registerEventHandler(this);
			// Set scene
			director.setScene(SceneHolder.SPLASH_SCENE.getSceneInstance());
			director.setScene(SceneHolder.SPLASH_SCENE.getSceneInstance());
			// Gives Assets its game reference before the delayed load runs.
			Assets.game = this;
			Scene scene = director.getScene();
			// The splash scene runs these actions in order: after 0.2 s the assets load, and only
			// when Assets.load returns does the transition to the menu start.
			scene.addAction(
				Actions.sequence(
					Actions.delay(0.2F),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// Load assets.
								Assets.load();
							}
						}),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							transitionToMenuScene();
						}
					})
				));
		} catch (Exception e) {
			Log.error(e, this);
		}
	}

	@Override
	public void pause() {
		Log.trace(" ### pause", this);
		// Only the game scene has a score; it is saved on pause, and a failure is logged instead
		// of being thrown into the lifecycle.
		if (director.getScene() instanceof GameScene) {
			try {
				GameLayer layer = (GameLayer)director.getScene().getlayer(GameLayer.class);
				layer.saveScore();
			}  catch(Exception e) {
				Gdx.app.log(this.getClass().getSimpleName(), "ERROR", e);
			}
		}
	}

	/**
	 * Invoked when the game screen is resized.
	 * 
	 * @see com.badlogic.gdx.ApplicationListener#resize(int, int)
	 */
	@Override
	public void resize(int width, int height) {
		director.resize(width, height);
	}

	/**
	 * 
	 * Invoked once per frame.
	 * 
	 */
	@Override
	public void render() {
		super.render();
		// A frame is requested on every render, so the non-continuous mode set in create still
		// draws continuously.
		Gdx.graphics.requestRendering();
		director.update();
	}

	@Override
	public void resume() {
		Log.trace(" ### resume", this);
		Gdx.graphics.requestRendering();
	}

	@Override
	public void dispose() {
		Log.trace(" ### dispose", this);
	}

	@Override
	public boolean handleEvent(ActorEvent event) {
		// Returns true only for the three transition ids handled here; any other id returns false.
		boolean handled = false;

		switch (event.getId()) {
		// Transitions.
			case AppEvents.EVENT_TRANSITION_TO_GAME_SCENE:
				transitionToGameScene();
				handled = true;
				break;
			case AppEvents.EVENT_TRANSITION_TO_MENU_SCENE:
				transitionToMenuScene();
				handled = true;
				break;
			case AppEvents.EVENT_TRANSITION_TO_HIGHSCORE_SCENE:
				transitionToHighscoreScene();
				handled = true;
				break;
		}
		return handled;
	}

	private void transitionToMenuScene() {
		Scene inScene = SceneHolder.MENU_SCENE.getSceneInstance();
		Scene outScene = director.getScene();
		// The menu slides in from the left over 500 ms with linear easing, replacing whatever
		// scene was current.
		TransitionScene transitionScene = TransitionHolder.LEFT.getTransition(inScene, outScene, Const.SCENE_TRANSITION_DURATION, Linear.INOUT);
		director.setScene(transitionScene);
	}

	private void transitionToGameScene() {
		Scene inScene = SceneHolder.GAME_SCENE.getSceneInstance();
		Scene outScene = director.getScene();
		TransitionScene transitionScene;
		// Restarting from the game scene drops the new scene in from the top over 1000 ms with a
		// bounce; from any other scene it slides in from the right over 500 ms.
		if (outScene instanceof GameScene) {
			transitionScene = TransitionHolder.TOP.getTransition(inScene, outScene, 1000, Bounce.OUT);
		} else {
			transitionScene = TransitionHolder.RIGHT.getTransition(inScene, outScene, Const.SCENE_TRANSITION_DURATION, Linear.INOUT);
		}

		director.setScene(transitionScene);
	}

	private void transitionToHighscoreScene() {
		Scene inScene = SceneHolder.HIGHSCORE_SCENE.getSceneInstance();
		Scene outScene = director.getScene();
		TransitionScene transitionScene;
		// Same rule as for the game scene: reopening highscores from highscores bounces in from
		// the top, while other origins slide in from the right.
		if (outScene instanceof HighscoreScene) {
			transitionScene = TransitionHolder.TOP.getTransition(inScene, outScene, 1000, Bounce.OUT);
		} else {
			transitionScene = TransitionHolder.RIGHT.getTransition(inScene, outScene, Const.SCENE_TRANSITION_DURATION, Linear.INOUT);
		}

		director.setScene(transitionScene);
	}

}
