/*
 * Covers the menu and the shared button bar: sound toggling on each scene, the help dialog,
 * resetting the statistics, the back key and storing the best on pause. Clicks are counted by
 * planting a proxy Sound in the game's sound cache, which SoundManager then finds and plays
 * instead of loading a file.
 */
package com.syvevel.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.badlogic.gdx.audio.Sound;
import com.ixderix.libgdx.director.Director;
import com.ixderix.libgdx.sound.SoundCache;
import com.syvevel.gdx.ui.TSDialog;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void soundToggleOnEachBarFlipsIconPreferenceAndToastAndGatesSounds() throws Exception {
		Phone phone = Game.menu();
		int[] clicks = countPlays("sound/click.mp3");
		for (String bar : new String[] { "MenuScene", "GameScene", "HighscoreScene" }) {
			if (bar.equals("GameScene")) {
				phone.tap("playButton");
				phone.tap("grid3Button");
			} else if (bar.equals("HighscoreScene")) {
				phone.tap("backButton");
				phone.waitFor("MenuScene", 3000);
				phone.tap("rankButton");
			}
			assertTrue(phone.waitFor(bar, 3000));
			int before = clicks[0];
			phone.tap("soundButtonOff");
			assertTrue(Prefs.getSoundEnabled());
			assertTrue(phone.screen().contains("[soundButtonOn]"));
			assertTrue(phone.screen().contains("\"Sound on\""));
			assertTrue(Game.oneLine("Sound on"));
			// Turning sound on plays the click once.
			assertEquals(before + 1, clicks[0]);

			phone.tap("soundButtonOn");
			assertFalse(Prefs.getSoundEnabled());
			assertTrue(phone.screen().contains("[soundButtonOff]"));
			assertTrue(phone.screen().contains("\"Sound off\""));
			// Turning it off plays no click.
			assertEquals(before + 1, clicks[0]);
		}
		// The toast leaves the stage once it has faded out.
		phone.frames(3000);
		assertFalse(phone.screen().contains("TSToast"));
	}

	/** Puts a sound that counts its plays into the game's sound cache under the given path. */
	private static int[] countPlays(String path) throws Exception {
		// A one-element array lets the lambda add to the count and the caller read it.
		int[] plays = { 0 };
		Field manager = Assets.class.getDeclaredField("soundManager");
		manager.setAccessible(true);
		// The manager sits in a static field of Assets, so it is read with a null receiver.
		SoundCache cache = (SoundCache) Game.field(manager.get(null), "soundCache");
		cache.getData().put(path, (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play")) {
						plays[0]++;
					}
					// Sound's play methods return a long, so long methods get 1 and every other
					// method gets null.
					return method.getReturnType() == long.class ? 1L : null;
				}));
		return plays;
	}

	@Test
	public void helpShowsTheHelpTextUntilCancelled() {
		Phone phone = Phone.start();
		phone.tap("helpButton");
		assertTrue(phone.screen().contains("\"Swipe up, down"));
		phone.tap("cancelButton");
		phone.frames(500);
		assertFalse(phone.screen().contains("\"Swipe up, down"));

		// A dialog shown again after hide keeps one header.
		TSDialog dialog = new TSDialog("Again", Assets.getSkin(), "windowStyleTransp80");
		dialog.setWidth(300);
		dialog.show(Director.getInstance().getScene());
		dialog.hide();
		phone.frames(500);
		dialog.show(Director.getInstance().getScene());
		// Two parts after splitting on the quoted title mean it appears once on screen.
		assertEquals(2, phone.screen().split("\"Again\"").length);
	}

	@Test
	public void resetStatisticsAsksThenZeroesEveryBestAndSendsZeros() throws Exception {
		Phone phone = Game.menu();
		String player = Prefs.getPhoneNumber();
		for (int mode = 3; mode <= 5; mode++) {
			// Sizes 3 to 5 each get a stored best of twice the size and an entry on the server.
			Prefs.prefs.putInteger("" + mode, mode * 2).flush();
			Ranking.send(player, "Dee", mode, mode * 2);
			assertTrue(Ranking.get(player, mode).contains("\"data2\":[{"));
		}
		phone.tap("resetButton");
		phone.tap("cancelButton");
		phone.frames(500);
		// Cancel keeps the bests, so size 4 still holds 8.
		assertEquals(8, (int) Prefs.getScore(4));

		phone.tap("resetButton");
		phone.tap("okButton");
		phone.frames(1000);
		for (int mode = 3; mode <= 5; mode++) {
			assertEquals(0, (int) Prefs.getScore(mode));
			// After OK every best is 0, and the server's data2 list for the player is empty.
			assertTrue(Ranking.get(player, mode).contains("\"data2\":[]"));
		}
	}

	@Test
	public void backKeyOnTheMenuMovesTheActivityToTheBack() {
		Phone phone = Phone.start();
		phone.key(KeyEvent.KEYCODE_BACK);
		// Robolectric's shadow of the activity records the move to the back.
		assertTrue(shadowOf(phone.activity).isTaskMovedToBack());
	}

	@Test
	public void pauseStoresANewBestOnlyWhilePlaying() {
		Phone phone = Game.start(3);
		Game.layer().updateScore(6);
		phone.pause();
		// Pausing during a game stores its score as the best for its size.
		assertEquals(6, (int) Prefs.getScore(3));

		phone = Game.start(4);
		Game.layer().updateScore(7);
		phone.key(KeyEvent.KEYCODE_BACK);
		phone.tap("okButton");
		assertTrue(phone.waitFor("MenuScene", 3000));
		phone.pause();
		// After leaving for the menu, pausing stores nothing, so size 4 keeps 0.
		assertEquals(0, (int) Prefs.getScore(4));
	}
}
