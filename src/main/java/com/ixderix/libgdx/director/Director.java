package com.ixderix.libgdx.director;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.ixderix.libgdx.event.ActorEvent;
import com.ixderix.libgdx.event.ActorEventObserver;
import com.ixderix.libgdx.scene.Scene;
import com.ixderix.libgdx.tween.GroupAccessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the current scene: clears the screen, acts and draws the scene each frame, advances the
 * tweens and hands the events sent by actors to the registered observers.
 */
public class Director {
	/** The one instance. */
	private static Director instance;

	/** Current scene. */
	private Scene scene;

	/** Shared sprite batch, created on first request once the GL context exists. */
	private SpriteBatch spriteBatch;

	/** Tweens of the scene transitions. */
	private TweenManager tweenManager;

	/** Event observers. */
	private List<ActorEventObserver> observers;

	/**
	 * The four clear colour parts start at 0, so until they are set each frame clears to
	 * transparent black.
	 */
	private float clearColourR;
	private float clearColourG;
	private float clearColourB;
	private float clearColourA;

	/**
	 * Virtual screen size used to slide scenes in transitions; both stay 0 until setWidthHeight,
	 * and then a transition does not move anything.
	 */
	private int width;
	private int height;

	private Director() {
		// The accessor is registered before any tween exists, so Tween.to on a scene root Group
		// can find it.
		Tween.registerAccessor(Group.class, new GroupAccessor());
		tweenManager = new TweenManager();
		observers = new ArrayList<ActorEventObserver>();
	}

	/**
	 * Synchronized so that two threads asking at once build one director, with one accessor
	 * registration and one tween manager.
	 */
	public static synchronized Director getInstance() {
		if (instance == null) {
			instance = new Director();
		}
		return instance;
	}

	/**
	 * Built lazily, because a SpriteBatch needs the GL context, which may not exist yet when the
	 * director is first requested.
	 */
	public SpriteBatch getSpriteBatch() {
		if (spriteBatch == null) {
			spriteBatch = new SpriteBatch();
		}
		return spriteBatch;
	}

	public TweenManager getTweenManager() {
		return tweenManager;
	}

	public void setClearColourR(float clearColourR) {
		this.clearColourR = clearColourR;
	}

	public void setClearColourG(float clearColourG) {
		this.clearColourG = clearColourG;
	}

	public void setClearColourB(float clearColourB) {
		this.clearColourB = clearColourB;
	}

	public void setClearColourA(float clearColourA) {
		this.clearColourA = clearColourA;
	}

	/**
	 * Set the size of the virtual screen the scenes are laid out on.
	 */
	public void setWidthHeight(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void registerEventHandler(ActorEventObserver observer) {
		observers.add(observer);
	}

	/**
	 * Hand an event to the observers, in the order they registered, until one handles it.
	 * 
	 * @param id
	 *            The event id
	 * @param actor
	 *            The actor that sent it, may be null
	 */
	public void sendEvent(int id, Actor actor) {
		ActorEvent event = new ActorEvent(id, actor);
		// The first observer that returns true stops the loop, so later observers never see the
		// event. With no observers the event is dropped.
		for (ActorEventObserver observer : observers) {
			if (observer.handleEvent(event)) {
				break;
			}
		}
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public void resize(int width, int height) {
		if (scene != null) {
			// Passing true centres the camera on the new viewport.
			scene.getViewport().update(width, height, true);
		}
	}

	/**
	 * One frame: clear with the clear colour, advance the tweens, then act and draw the scene.
	 */
	public void update() {
		float delta = Gdx.graphics.getDeltaTime();

		Gdx.gl.glClearColor(clearColourR, clearColourG, clearColourB, clearColourA);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Tweens advance before the scene is read, so a transition that ends this frame has its
		// in-scene act and draw in this same frame.
		tweenManager.update(delta);

		if (scene != null) {
			scene.act(delta);
			scene.draw();
		}
	}
}
