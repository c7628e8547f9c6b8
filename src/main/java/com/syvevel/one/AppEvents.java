/*
 * Integer event ids matched in MainOne.handleEvent, which acts on the game, menu and highscore ids
 * and returns false for the help and grid-selection ids.
 */
package com.syvevel.one;

/**
 * Event constants
 * 
 */
public class AppEvents {

	private static final int EVENT_BASE = 0;

	public static final int EVENT_TRANSITION_TO_GAME_SCENE = EVENT_BASE + 1;
	public static final int EVENT_TRANSITION_TO_MENU_SCENE = EVENT_BASE + 2;
	public static final int EVENT_TRANSITION_TO_HELP_SCENE = EVENT_BASE + 3;
	public static final int EVENT_TRANSITION_TO_GRID_SELECTION_SCENE = EVENT_BASE + 4;
	public static final int EVENT_TRANSITION_TO_HIGHSCORE_SCENE = EVENT_BASE + 5;
}
