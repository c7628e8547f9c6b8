package com.ixderix.libgdx.scene.transition;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;

import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.scene.Scene;
import com.ixderix.libgdx.tween.GroupAccessor;

/**
 * Slides the in-scene in from one side while the out-scene leaves on the other; both act and draw
 * meanwhile. When the slide ends the director's scene becomes the in-scene.
 */
public class TransitionScene extends Scene {
	private Scene inScene;
	private Scene outScene;

	/**
	 * @param dx
	 *            Horizontal side the in-scene comes from: -1 left, 1 right, 0 neither
	 * @param dy
	 *            Vertical side the in-scene comes from: 1 top, -1 bottom, 0 neither
	 */
	public TransitionScene(Scene inScene, Scene outScene, int durationMs, TweenEquation equation, int dx, int dy) {
		// Uses the in-scene's viewport and batch; only the two scenes ever draw.
		super(inScene.getViewport(), inScene.getBatch());
		this.inScene = inScene;
		this.outScene = outScene;

		final Director director = Director.getInstance();
		// Example: with width 480 and dx -1, the in-scene starts at x -480 and the out-scene ends
		// at x 480.
		float w = dx * director.getWidth();
		float h = dy * director.getHeight();
		// Tween durations are in seconds, so 500 ms gives 0.5.
		float duration = durationMs / 1000f;

		inScene.getRoot().setPosition(w, h);
		// A scene that slid out in an earlier transition starts back in place.
		outScene.getRoot().setPosition(0, 0);

		Timeline.createParallel()
				.push(Tween.to(inScene.getRoot(), GroupAccessor.POSITION_XY, duration).target(0, 0).ease(equation))
				.push(Tween.to(outScene.getRoot(), GroupAccessor.POSITION_XY, duration).target(-w, -h).ease(equation))
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// A later transition that started meanwhile keeps the stage.
						if (director.getScene() == TransitionScene.this) {
							director.setScene(TransitionScene.this.inScene);
						}
					}
				})
				.start(director.getTweenManager());
	}

	@Override
	public void act(float delta) {
		outScene.act(delta);
		inScene.act(delta);
	}

	@Override
	public void draw() {
		// Out-scene first, so the in-scene draws on top.
		outScene.draw();
		inScene.draw();
	}
}
