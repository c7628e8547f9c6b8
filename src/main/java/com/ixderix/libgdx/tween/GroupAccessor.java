/*
 * Lets the tween engine read and write a scene2d Group's position, scale or rotation, chosen by
 * one of three integer tween types that callers pass when building tweens.
 */
package com.ixderix.libgdx.tween;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group tween accessor.
 */
public class GroupAccessor implements TweenAccessor<Group> {
	public static final int POSITION_XY = 1;
	public static final int SCALE_XY = 2;
	public static final int ROTATION = 3;

	/**
	 * Returns how many values were written, 2 for position or scale and 1 for rotation, which is
	 * also how many values setValues reads back for that type.
	 */
	@Override
	public int getValues(Group target, int tweenType, float[] returnValues) {
		int returnValue = 0;

		switch (tweenType) {
		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValue = 2;
			break;

		case SCALE_XY:
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			returnValue = 2;
			break;

		case ROTATION:
			returnValues[0] = target.getRotation();
			returnValue = 1;
			break;

		// With assertions off, an unknown type writes nothing and returns -1.
		default:
			assert false;
			returnValue = -1;
			break;
		}

		return returnValue;
	}

	@Override
	public void setValues(Group target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;

		case SCALE_XY:
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]);
			break;

		case ROTATION:
			target.setRotation(newValues[0]);
			break;

		default:
			assert false;
			break;
		}
	}
}
