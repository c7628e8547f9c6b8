/*
 * Checks the ranking screen against the local scores server: the top list and the player's
 * position per grid size, the server being down, malformed answers, and GetRanking filling a
 * table. Some answers are fed straight into a listener's handleHttpResponse, so parsing is tested
 * without the network.
 */
package com.syvevel.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.ixderix.libgdx.director.Director;
import com.syvevel.one.layers.HighscoreContentLayer;
import com.syvevel.one.managers.Assets;
import com.syvevel.one.managers.Prefs;
import com.syvevel.one.net.GetRanking;
import com.syvevel.one.net.ResponseListener;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import phone.Phone;
import scores.ScoresServer;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Test
	public void rankingSendsTheBestAndListsTheTopAndOwnPositionPerSize() {
		Phone phone = Game.menu();
		Ranking.send("bea-phone", "Bea", 4, 9);
		Ranking.send("cid-phone", "Cid", 4, 4);
		// Entries of 9 and 4 for size 4 put a stored best of 5 in second place.
		Prefs.prefs.putInteger("4", 5).flush();
		Prefs.setPlayer("Player");
		// The screen opens on the size held in Const.GRID_SIZE.
		Const.GRID_SIZE = 4;
		phone.tap("rankButton");
		assertTrue(phone.waitForText("\"Your position: 2 with 5\"", 3000));
		String screen = phone.screen();
		assertTrue(screen, screen.contains("\"Ranking 4X4\""));
		// Higher scores are listed first.
		assertTrue(screen, screen.indexOf("\"Bea\"") < screen.indexOf("\"Cid\""));
		// The default name goes out with a timestamp half.
		assertTrue(screen, screen.matches("(?s).*\"Player\\d+\".*"));

		// Size 5 has no entries, so the position line says so and the size 4 names are gone.
		phone.tap("grid5Button");
		assertTrue(phone.waitForText("\"You are not in the ranking yet\"", 3000));
		assertTrue(phone.screen().contains("\"Ranking 5X5\""));
		assertFalse(phone.screen().contains("\"Bea\""));

		// The screen is left both by its back button and by the device back key.
		phone.tap("backButton");
		assertTrue(phone.waitFor("MenuScene", 3000));
		phone.tap("rankButton");
		phone.waitFor("HighscoreScene", 3000);
		phone.key(KeyEvent.KEYCODE_BACK);
		assertTrue(phone.waitFor("MenuScene", 3000));
	}

	@Test
	public void rankingWithTheServerDownListsNothing() throws Exception {
		Phone phone = Game.menu();
		ScoresServer.stop();
		try {
			phone.tap("rankButton");
			assertTrue(phone.waitFor("HighscoreScene", 3000));
			phone.frames(1000);
			assertEquals("HighscoreScene", phone.sceneName());
			// With no answer the scene stays open and shows no position line.
			assertFalse(phone.screen().contains("position"));
		} finally {
			// Restarting in finally leaves the server up for the following tests.
			ScoresServer.start();
		}
	}

	@Test
	public void badAnswersAreCutAtMarkupAndShowWhatTheCodeSays() {
		Phone phone = Game.menu();
		Const.GRID_SIZE = 3;
		phone.tap("rankButton");
		phone.waitFor("HighscoreScene", 3000);
		// The layer's private label is read so each answer's effect on it can be checked.
		HighscoreContentLayer layer = (HighscoreContentLayer) Director.getInstance().getScene().getlayer(HighscoreContentLayer.class);
		Label position = (Label) Game.field(layer, "yourPositionLabel");
		phone.frames(300);

		// The markup after the JSON is cut before parsing, and an ERROR code leaves the not-ranked
		// text.
		answer(layer, "{\"code\":\"ERROR\",\"errorMsg\":\"bad\"}<br/>");
		phone.frames(100);
		assertEquals("You are not in the ranking yet", position.getText().toString());
		assertFalse(phone.screen().contains("Net error"));

		// An OK answer with one data2 entry builds the position line from its position and score.
		answer(layer, "{\"code\":\"OK\",\"data2\":[{\"position\":4,\"score\":7}]}");
		phone.frames(100);
		assertEquals("Your position: 4 with 7", position.getText().toString());
		assertTrue(phone.screen().contains("Net error"));

		ResponseListener listener = new ResponseListener();
		// The markup after the JSON is dropped from the listener's result.
		answer(listener, "{\"code\":\"OK\"}<br/><b>notice</b>");
		assertEquals("{\"code\":\"OK\"}", listener.getResult());
	}

	/**
	 * Hands a fixed body with status 200 to a listener as a network answer; the stream and headers
	 * are null, so only the byte and string forms carry the body.
	 */
	private static void answer(Net.HttpResponseListener listener, String body) {
		listener.handleHttpResponse(new Net.HttpResponse() {
			public byte[] getResult() {
				return body.getBytes();
			}

			public String getResultAsString() {
				return body;
			}

			public InputStream getResultAsStream() {
				return null;
			}

			public HttpStatus getStatus() {
				return new HttpStatus(200);
			}

			public String getHeader(String name) {
				return null;
			}

			public Map<String, List<String>> getHeaders() {
				return null;
			}
		});
	}

	@Test
	public void getRankingFillsATableFromTheRanking() throws Exception {
		Phone phone = Game.menu();
		Ranking.send(Prefs.getPhoneNumber(), "Fay", 3, 3);
		// The player's own 3 and a higher 8 for size 3 are on the server before the request.
		Ranking.send("gus-phone", "Gus", 3, 8);
		Table table = new Table();
		table.setWidth(300);
		Label position = new Label("", Assets.getSkin());
		Label top = new Label("", Assets.getSkin());
		ScrollPane scroll = new ScrollPane(table);
		scroll.setVisible(false);
		GetRanking ranking = new GetRanking(3, table, position, top, scroll);
		ranking.start();
		// join waits only for the request thread to end.
		ranking.join();
		// The answer fills the table on the render thread only.
		Thread.sleep(1500);
		// After a second and a half with no frames the pane is still hidden.
		assertFalse(scroll.isVisible());
		long end = System.currentTimeMillis() + 3000;
		// Frames run until the pane turns visible or three seconds pass.
		while (!scroll.isVisible() && System.currentTimeMillis() < end) {
			phone.frames(100);
		}
		assertTrue(top.getText().toString().startsWith("TOP "));
		assertTrue(position.getText().toString().startsWith("Your position: "));
		assertTrue(position.getText().toString().endsWith(" with 3"));
		boolean gus = false;
		for (com.badlogic.gdx.scenes.scene2d.Actor cell : table.getChildren()) {
			// The table holds a label with the higher entry's name.
			gus |= cell instanceof Label && ((Label) cell).getText().toString().equals("Gus");
		}
		assertTrue(gus);
	}
}
