package com.syvevel.one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import aurelienribon.tweenengine.equations.Linear;

import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.scene.Scene;
import com.ixderix.libgdx.scene.transition.TransitionHolder;
import com.syvevel.one.actors.Grid;
import com.syvevel.one.layers.GameLayer;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.scenes.SceneHolder;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void gridMovesEachWayAndMergesEachCellOncePerSwipe() {
		Phone phone = Game.start(3);
		Grid grid = Game.grid();

		// Equal tiles n and n merge into n+1. Moving left, the leftmost pair merges first: {1,1,1}
		// gives {2,1,0}, and the third 1 only slides.
		Game.set(new int[][] { { 1, 1, 1 }, { 0, 0, 0 }, { 0, 0, 0 } });
		grid.gridLeft();
		assertArrayEquals(new int[] { 2, 1, 0 }, Game.values()[0]);
		phone.frames(800);

		// The two 2s merge across the gap and land at the right edge as 3.
		Game.set(new int[][] { { 2, 0, 2 }, { 0, 0, 0 }, { 0, 0, 0 } });
		grid.gridRight();
		assertArrayEquals(new int[] { 0, 0, 3 }, Game.values()[0]);
		phone.frames(800);

		Game.set(new int[][] { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 0, 0 } });
		grid.gridUp();
		assertArrayEquals(new int[] { 2, 0, 0 }, column(0));
		phone.frames(800);

		// Unequal tiles slide down without merging: 3 over 2 ends as {0,3,2}.
		Game.set(new int[][] { { 3, 0, 0 }, { 2, 0, 0 }, { 0, 0, 0 } });
		grid.gridDown();
		assertArrayEquals(new int[] { 0, 3, 2 }, column(0));
		phone.frames(800);

		// Nothing moves: no tile is added and the next swipe is taken at once.
		Game.set(new int[][] { { 1, 2, 1 }, { 0, 0, 0 }, { 0, 0, 0 } });
		grid.gridUp();
		// The state is read by reflection; it stays "RUNNING" because nothing moved.
		assertEquals("RUNNING", Game.field(grid, "state").toString());
		grid.gridDown();
		// Only the bottom row is checked; the tiles fall into it unchanged.
		assertArrayEquals(new int[] { 1, 2, 1 }, Game.values()[2]);
	}

	/**
	 * Builds column j from a fresh snapshot of the board and assumes exactly three rows.
	 */
	private static int[] column(int j) {
		int[][] values = Game.values();
		return new int[] { values[0][j], values[1][j], values[2][j] };
	}

	@Test
	public void movesRemainWhileACellIsEmptyOrEqualNeighboursMeet() throws Exception {
		Game.start(3);
		// movesAvailable is private, so it is reached by reflection.
		Method movesAvailable = Grid.class.getDeclaredMethod("movesAvailable");
		movesAvailable.setAccessible(true);

		// A single empty cell is enough for a move.
		Game.set(new int[][] { { 1, 2, 1 }, { 2, 1, 2 }, { 1, 2, 0 } });
		assertTrue((Boolean) movesAvailable.invoke(Game.grid()));
		// The board is full, but the two 2s at the bottom right are neighbours.
		Game.set(new int[][] { { 1, 2, 1 }, { 2, 1, 2 }, { 1, 2, 2 } });
		assertTrue((Boolean) movesAvailable.invoke(Game.grid()));
		// The board is full, and no row or column has two equal neighbours, so no move remains.
		Game.set(new int[][] { { 1, 2, 1 }, { 2, 1, 2 }, { 3, 2, 1 } });
		assertFalse((Boolean) movesAvailable.invoke(Game.grid()));
	}

	@Test
	public void scoreAndBestOnlyRiseAndOnlyANewBestIsStored() {
		Phone phone = Game.start(3);
		// A best of 4 is stored for grid size 3 before play starts.
		Prefs.saveScore(4);
		GameLayer layer = Game.layer();
		layer.updateScore(3);
		layer.updateScore(2);
		// The update to 2 does not lower the shown score. The best label shows 3, not the stored
		// 4.
		assertTrue(phone.screen().contains("\"Score\\n3\""));
		assertTrue(phone.screen().contains("\"Best\\n3\""));
		layer.saveScore();
		// Saving keeps the stored 4, since 3 is below it.
		assertEquals(4, (int) Prefs.getScore(3));

		layer.updateScore(6);
		assertTrue(phone.screen().contains("\"Best\\n6\""));
		layer.saveScore();
		assertEquals(6, (int) Prefs.getScore(3));
		// Bests are kept per grid size, so size 4 still reads 0.
		assertEquals(0, (int) Prefs.getScore(4));
	}

	@Test
	public void prefsStartEmptyKeepWhatIsSavedAndResetOnlyTheBests() {
		Phone.start();
		// On a fresh boot the score is 0, sound is off and the player name is empty.
		assertEquals(0, (int) Prefs.getScore(3));
		assertFalse(Prefs.getSoundEnabled());
		assertEquals("", Prefs.getPlayer());

		// saveScore stores under Const.GRID_SIZE, so the 7 is read back with getScore(5).
		Const.GRID_SIZE = 5;
		Prefs.saveScore(7);
		Prefs.setPlayer("Eve");
		Prefs.setSoundEnabled(true);
		// Prefs.init reloads from the stored preferences, and the saved values come back.
		Prefs.init(MainOne.class.getPackage().getName() + ".preferences");
		assertEquals(7, (int) Prefs.getScore(5));
		assertEquals("Eve", Prefs.getPlayer());

		// Resetting clears the best but keeps the player name and sound setting.
		Prefs.resetStatistics();
		assertEquals(0, (int) Prefs.getScore(5));
		assertEquals("Eve", Prefs.getPlayer());
		assertTrue(Prefs.getSoundEnabled());

		// The name "Player" reads back as empty, the same as no name.
		Prefs.setPlayer("Player");
		assertEquals("", Prefs.getPlayer());
	}

	@Test
	public void transitionSlidesInFromItsSideAndEndsOnTheInScene() {
		Phone phone = Phone.start();
		Director director = Director.getInstance();
		Scene out = director.getScene();
		Scene in = SceneHolder.MENU_SCENE.getSceneInstance();
		// A TOP transition with 300 ms starts the incoming scene's root one screen height up.
		director.setScene(TransitionHolder.TOP.getTransition(in, out, 300, Linear.INOUT));
		assertEquals(Phone.HEIGHT, in.getRoot().getY(), 0.01f);
		// 600 ms of frames, twice the transition time, so the transition has ended.
		phone.frames(600);
		assertSame(in, director.getScene());
		assertEquals(0, in.getRoot().getY(), 0.01f);
		assertEquals(-Phone.HEIGHT, out.getRoot().getY(), 0.01f);
	}
}
