/*
 * Each constant holds the unit direction of the side the in-scene slides in from; TransitionScene
 * scales it by the director's width and height, so LEFT starts one width to the left.
 */
package com.ixderix.libgdx.scene.transition;

import aurelienribon.tweenengine.TweenEquation;

import com.ixderix.libgdx.scene.Scene;

/**
 * Transitions by the side the in-scene comes from.
 */
public enum TransitionHolder {
	LEFT(-1, 0), RIGHT(1, 0), TOP(0, 1);

	private final int dx;
	private final int dy;

	private TransitionHolder(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
	}

	public TransitionScene getTransition(Scene inScene, Scene outScene, int durationMs, TweenEquation equation) {
		return new TransitionScene(inScene, outScene, durationMs, equation, dx, dy);
	}
}
