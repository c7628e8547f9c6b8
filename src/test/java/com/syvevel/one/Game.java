package com.syvevel.one;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.ixderix.libgdx.director.Director;
import com.syvevel.one.actors.Grid;
import com.syvevel.one.actors.Tile;
import com.syvevel.one.layers.GameLayer;

import java.io.IOException;
import java.lang.reflect.Field;

import phone.Phone;
import scores.ScoresServer;

/** Test helper: starts games on the phone and reads or sets the game's own state. */
public class Game {

	/** Starts the scores server stand-in, then the game, up to the menu. */
	public static Phone menu() {
		// A server that fails to start fails the test here, not later on a network call.
		try {
			ScoresServer.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Phone.start();
	}

	/** Starts the game and plays a grid of the given size from the menu. */
	public static Phone start(int size) {
		Phone phone = menu();
		phone.tap("playButton");
		// Builds the button name from the size, e.g. 4 gives "grid4Button".
		phone.tap("grid" + size + "Button");
		phone.waitFor("GameScene", 3000);
		return phone;
	}

	public static GameLayer layer() {
		return (GameLayer) Director.getInstance().getScene().getlayer(GameLayer.class);
	}

	public static Grid grid() {
		// Private game fields are read by name, so renaming them breaks these helpers.
		return (Grid) field(layer(), "grid");
	}

	public static int[][] values() {
		return (int[][]) field(grid(), "gridValues");
	}

	/** Sets the grid's values and its tiles, as a game could have left them. */
	public static void set(int[][] values) {
		// Writes into the grid's own array through values(). The input must be square and no
		// larger than the grid.
		Tile[][] tiles = (Tile[][]) field(grid(), "tiles");
		for (int i = 0; i < values.length; i++) {
			for (int j = 0; j < values.length; j++) {
				values()[i][j] = values[i][j];
				tiles[i][j].setValue(values[i][j]);
			}
		}
	}

	public static int tiles() {
		int count = 0;
		for (int[] row : values()) {
			for (int value : row) {
				// Counts non-zero cells; an empty cell holds 0.
				count += value > 0 ? 1 : 0;
			}
		}
		return count;
	}

	/** Whether the label showing the text is laid out on one line: wider than 0, lower than two lines. */
	public static boolean oneLine(String text) {
		Label label = label(Director.getInstance().getScene().getRoot(), text);
		return label.getWidth() > 0 && label.getHeight() < 2 * label.getStyle().font.getLineHeight();
	}

	private static Label label(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			// Depth-first: a match inside an earlier child comes first. No match gives null, which
			// oneLine cannot use.
			Label found = actor instanceof Group ? label((Group) actor, text) : null;
			if (actor instanceof Label && ((Label) actor).textEquals(text)) {
				found = (Label) actor;
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Object field(Object object, String name) {
		try {
			// getDeclaredField sees only the object's own class; a field declared in a superclass
			// ends as IllegalStateException.
			Field field = object.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
