/*
 * Plays the game end to end on the simulated phone: picking a grid size, swiping, winning, losing
 * and leaving a game. Each swipe starts from a grid planted with Game.set, so the values, tile
 * counts and dialogs that follow are known exactly, and phone.frames lets animations and new tiles
 * run between steps.
 */
package com.syvevel.one;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvevel.one.managers.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@Test
	public void playOpensTheGridDialogAndEachSizeLeadsToItsGame() {
		Phone phone = Phone.start();
		phone.tap("playButton");
		assertTrue(phone.screen().contains("[grid3Button]"));
		assertTrue(Game.oneLine("Choose a grid"));
		phone.tap("cancelButton");
		phone.frames(500);
		assertFalse(phone.screen().contains("[grid3Button]"));

		// Each size from 3 to 5 opens a game whose grid has that size and holds two tiles, and the
		// back button then returns to the menu.
		for (int size = 3; size <= 5; size++) {
			phone.tap("playButton");
			phone.tap("grid" + size + "Button");
			assertTrue(phone.waitFor("GameScene", 3000));
			assertEquals(size, Const.GRID_SIZE);
			assertEquals(size, Game.values().length);
			assertEquals(2, Game.tiles());
			phone.tap("backButton");
			assertTrue(phone.waitFor("MenuScene", 3000));
		}
	}

	@Test
	public void swipesMoveAndMergeTilesAndANewTileFollows() throws InterruptedException {
		Phone phone = Game.start(3);
		Game.set(new int[][] { { 1, 1, 0 }, { 0, 0, 0 }, { 0, 0, 0 } });
		// Dragging from x 250 to x 60 at one height is a left swipe, so the two 1s merge into a 2
		// at the start of the first row.
		phone.drag(250, 300, 60, 300);
		assertArrayEquals(new int[] { 2, 0, 0 }, Game.values()[0]);
		phone.frames(800);
		assertEquals(2, Game.tiles());
		assertTrue(phone.screen(), phone.screen().contains("\"Score\\n2\""));
		assertTrue(phone.screen().contains("\"Best\\n2\""));

		// A swipe that starts on the button bar moves nothing.
		Game.set(new int[][] { { 0, 0, 0 }, { 0, 3, 0 }, { 0, 0, 0 } });
		phone.drag(160, 30, 160, 400);
		assertEquals(3, Game.values()[1][1]);

		// Down, right and up, each from the centre, then a new tile.
		int[][] swipes = { { 160, 200, 160, 420, 2, 1 }, { 60, 300, 300, 300, 1, 2 }, { 160, 420, 160, 150, 0, 1 } };
		for (int[] swipe : swipes) {
			Game.set(new int[][] { { 0, 0, 0 }, { 0, 3, 0 }, { 0, 0, 0 } });
			phone.drag(swipe[0], swipe[1], swipe[2], swipe[3]);
			assertEquals(3, Game.values()[swipe[4]][swipe[5]]);
			phone.frames(800);
			assertEquals(2, Game.tiles());
		}

		// A swipe that moves nothing adds no tile.
		Game.set(new int[][] { { 0, 0, 1 }, { 0, 0, 2 }, { 0, 0, 3 } });
		// The column of 1, 2 and 3 already sits against the right edge, so the right swipe moves
		// nothing and the count stays at three.
		phone.drag(60, 300, 300, 300);
		phone.frames(800);
		assertEquals(3, Game.tiles());

		// While frames stall, the new tile waits for the render thread.
		Game.set(new int[][] { { 0, 2, 3 }, { 4, 5, 6 }, { 4, 8, 9 } });
		phone.drag(250, 300, 60, 300);
		Thread.sleep(1000);
		// Only the first row shifts, with no merge, so eight tiles remain after a second without
		// frames, and the ninth appears once frames run.
		assertEquals(8, Game.tiles());
		phone.frames(100);
		assertEquals(9, Game.tiles());
	}

	/** One move left: 4 and 4 merge into 5, the new tile fills the last cell and no move is left. */
	private static final int[][] LAST_MOVE = { { 2, 3, 2 }, { 3, 4, 3 }, { 4, 4, 2 } };

	@Test
	public void winningStoresTheTypedNameAndBestThenGoesToTheMenu() {
		Phone phone = Game.start(3);
		Game.set(LAST_MOVE);
		phone.drag(250, 300, 60, 300);
		// The last move ends the game on the happy image, and the name field starts empty.
		phone.frames(1000);
		String screen = phone.screen();
		assertTrue(screen, screen.contains("[happyImage]"));
		assertTrue(screen.contains("TextField \"\""));
		phone.type("Ana");
		phone.tap("okButton");
		assertTrue(phone.waitFor("MenuScene", 3000));
		assertEquals("Ana", Prefs.getPlayer());
		assertEquals(5, (int) Prefs.getScore(3));
		phone.frames(500);
		assertTrue(Ranking.get(Prefs.getPhoneNumber(), 3).contains("{\"score\":5,\"name\":\"Ana\""));

		// An empty name keeps the stored one.
		phone.tap("playButton");
		phone.tap("grid3Button");
		phone.waitFor("GameScene", 3000);
		// Here the 5s merge into 6, a higher best, and the field starts filled with the stored
		// name.
		Game.set(new int[][] { { 2, 3, 2 }, { 3, 5, 3 }, { 5, 5, 2 } });
		phone.drag(250, 300, 60, 300);
		phone.frames(1000);
		assertTrue(phone.screen().contains("TextField \"Ana\""));
		phone.tap("okButton");
		assertTrue(phone.waitFor("MenuScene", 3000));
		assertEquals("Ana", Prefs.getPlayer());
		assertEquals(6, (int) Prefs.getScore(3));
	}

	@Test
	public void losingOkStartsANewGameAndCancelStoresTheBestAndGoesToTheMenu() {
		Phone phone = Game.start(3);
		// With a saved best of 9 above this game's 5, the same last move ends on the sad image.
		Prefs.saveScore(9);
		Game.set(LAST_MOVE);
		phone.drag(250, 300, 60, 300);
		phone.frames(1000);
		assertTrue(phone.screen().contains("[sadImage]"));
		// OK starts a fresh game in the same scene with two tiles.
		phone.tap("okButton");
		phone.frames(1500);
		assertEquals("GameScene", phone.sceneName());
		assertEquals(2, Game.tiles());

		// With a best of 4 below 5, cancel stores 5 and returns to the menu.
		Prefs.saveScore(4);
		Game.set(LAST_MOVE);
		phone.drag(250, 300, 60, 300);
		phone.frames(1000);
		phone.tap("cancelButton");
		assertTrue(phone.waitFor("MenuScene", 3000));
		assertEquals(5, (int) Prefs.getScore(3));
	}

	@Test
	public void backAndReloadAskFirstOnlyOnceThereIsAScore() {
		Phone phone = Game.start(3);
		// While the score is 0, reload restarts at once, with no warning.
		phone.tap("reloadButton");
		phone.frames(1500);
		assertEquals("GameScene", phone.sceneName());

		// Once the score is above 0, reload and the back key show the warning first.
		Game.layer().updateScore(2);
		phone.tap("reloadButton");
		assertTrue(phone.screen().contains("[warningImage]"));
		phone.tap("cancelButton");
		phone.frames(500);
		assertFalse(phone.screen().contains("[warningImage]"));
		phone.tap("reloadButton");
		phone.tap("okButton");
		phone.frames(1500);
		assertEquals("GameScene", phone.sceneName());
		assertTrue(phone.screen().contains("\"Score\\n0\""));

		Game.layer().updateScore(2);
		phone.key(android.view.KeyEvent.KEYCODE_BACK);
		phone.tap("okButton");
		assertTrue(phone.waitFor("MenuScene", 3000));

		// A fresh game with no score leaves through the back button without a dialog.
		phone.tap("playButton");
		phone.tap("grid3Button");
		assertTrue(phone.waitFor("GameScene", 3000));
		phone.tap("backButton");
		assertTrue(phone.screen(), phone.waitFor("MenuScene", 3000));
	}
}
