/*
 * Shared colours, timings and sizes; GRID_SIZE and the default dimensions are mutable statics.
 */
package com.syvevel.one;

/**
 * 
 * Constants.
 * 
 */
public class Const {

	// Default clear colour set by GL method.
	public static final float DEFAULT_CLEAR_COLOUR_RED = 0.019607844F;
	public static final float DEFAULT_CLEAR_COLOUR_GREEN = 0.019607844F;
	public static final float DEFAULT_CLEAR_COLOUR_BLUE = 0.21568628F;
	public static final float DEFAULT_CLEAR_COLOUR_ALPHA = 1.0F;
	
	public static final int SCENE_TRANSITION_DURATION = 500;
	
	/**
	 * Read by Grid when it allocates its arrays, so a new value applies only to grids built
	 * afterwards.
	 */
	public static int GRID_SIZE = 3;
	
	/**
	 * Replaced by the real screen size in MainOne.create.
	 */
	public static int DEFAULT_WIDTH = 320;
	public static int DEFAULT_HEIGHT = 480;
}
