/*
 * scene2d table holding a square board for a sliding-tile game. The numeric board lives in
 * gridValues and the drawn actors in tiles, with the same indices. A move walks tiles toward the
 * chosen edge, merges equal neighbours into one cell with value+1 and animates each slide. After a
 * delay it adds a random tile and checks for game over, and the state field rejects new moves
 * until that delayed step is done. Sounds and score updates are sent on timers so they arrive
 * mid-animation.
 */
package com.syvevel.one.actors;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Timer;
import com.ixderix.libgdx.scene.Layer;
import com.syvevel.one.Const;
import com.syvevel.one.layers.GameLayer;
import com.syvevel.one.managers.Assets;

import java.util.Random;

public class Grid extends Table {

	private enum GameState {
		RUNNING, GAMEOVER, MOVE
	};
	
	private enum MoveDirection {
		UP, DOWN, LEFT, RIGHT
	}

	/**
	 * Static and shared: each Tile sizes its label from it in its constructor, so it must be set
	 * before a Grid is built.
	 */
	public static float tileSize;
	
	private int[][] gridValues;
	private Tile[][] tiles;
	/**
	 * Marks cells that already took a merge this move, so a cell merges at most once per move.
	 */
	private boolean[][] blocked;

	private float TRANSISION_TIME = 0.4f;
	/**
	 * 0.4 × 1.5 × 1000 = 600 ms; callers divide by 1000 to get 0.6 s for the Timer, or 0.3 s with
	 * the extra halving.
	 */
	private float SHEDULE_TRANSISION_TIME = (TRANSISION_TIME * 1.5f) * 1000;

	private GameState state;

	private Timer timer = Timer.instance();
	
	/**
	 * moved records whether any tile changed cell during the current move; playSound records
	 * whether any merge happened.
	 */
	private boolean moved = false;
	private boolean playSound = false;

	private GameLayer screen;
	
	public Grid(Layer screen) {
		super();
		this.screen = (GameLayer)screen;
		init();
	}
	
	private void init() {
		// initialize grid
		tiles = new Tile[Const.GRID_SIZE][Const.GRID_SIZE];
		gridValues = new int[Const.GRID_SIZE][Const.GRID_SIZE];
		blocked = new boolean[Const.GRID_SIZE][Const.GRID_SIZE];
		
		state = GameState.RUNNING;
		
		preloadGrid();
		addRandomTile();
		addRandomTile();
	}
	
	private void fakeLoad() {
		int color = 1;
		for (int i = 0; i < Const.GRID_SIZE; i++) {
			for (int j = 0; j < Const.GRID_SIZE; j++) {
				Tile t = new Tile(i, j);
				tiles[i][j] = t;
				add(t).pad(2f);
				gridValues[i][j] = color;
				color++;
				t.setValue(gridValues[i][j]);
			}
			row();
		}
	}

	/**
	 * Builds the table row by row, so tiles[i][j] is row i, column j, and copies each new tile's
	 * starting value 0 into gridValues.
	 */
	private void preloadGrid() {
		for (int i = 0; i < Const.GRID_SIZE; i++) {
			for (int j = 0; j < Const.GRID_SIZE; j++) {
				Tile t = new Tile(i, j);
				tiles[i][j] = t;
				add(t).pad(2f);
				gridValues[i][j] = t.getValue();
			}
			row();
		}
	}

	public void gridUp() {
		gridMove(MoveDirection.UP);
	}

	public void gridDown() {
		gridMove(MoveDirection.DOWN);
	}

	public void gridLeft() {
		gridMove(MoveDirection.LEFT);
	}

	public void gridRight() {
		gridMove(MoveDirection.RIGHT);
	}

	private void gridMove(MoveDirection direction) {
		// While a move is animating, input is ignored; after game over, any move just shows the
		// dialog again.
		if (state != GameState.MOVE) {
			if (state == GameState.GAMEOVER) {
				gameOver();
				return;
			}
			state = GameState.MOVE;
			moved = false;

			resetBlocked();
			int[] vector = getDirectionVector(direction);
			int i, j;
			switch (direction) {
				case UP:
					// Rows are walked starting next to the edge the tiles move toward, so tiles
					// nearer that edge settle before the ones behind them arrive; the other three
					// directions follow the same pattern.
					for (i = 1; i < Const.GRID_SIZE; i++) {
						for (j = 0; j < Const.GRID_SIZE; j++) {
							_moveTile(i, j, vector);
						}
					}
					break;
				case DOWN:
					for (i = Const.GRID_SIZE - 2; i >= 0; i--) {
						for (j = 0; j < Const.GRID_SIZE; j++) {
							_moveTile(i, j, vector);
						}
					}
					break;
				case LEFT:
					for (j = 1; j < Const.GRID_SIZE; j++) {
						for (i = 0; i < Const.GRID_SIZE; i++) {
							_moveTile(i, j, vector);
						}
					}
					break;
				case RIGHT:
					for (j = Const.GRID_SIZE - 2; j >= 0; j--) {
						for (i = 0; i < Const.GRID_SIZE; i++) {
							_moveTile(i, j, vector);
						}
					}
					break;
			}
			if (playSound) {
				playSound();
			}
			// A move that changed nothing releases the state at once and adds no tile.
			if (moved) {
				sheduleRandomTile();
			} else {
				releaseState();
			}
		}
	}

	private void playSound() {
		timer.scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				Assets.play("sound/slide.mp3");
			}
		}, SHEDULE_TRANSISION_TIME/2/1000);
	}

	private void resetBlocked() {
		playSound = false;
		blocked = new boolean[Const.GRID_SIZE][Const.GRID_SIZE];
	}

	/**
	 * Runs once a move is finished; if there is no empty cell and no pair of equal neighbours, the
	 * game ends.
	 */
	private void releaseState() {
		// At this state all animation are done
		if (state != GameState.GAMEOVER) {
			// Release only if there is no gameover
			state = GameState.RUNNING;
		}
		if (!movesAvailable()) {
			state = GameState.GAMEOVER;
			gameOver();
		}
	}

	/**
	 * Needs at least one empty cell or the loop never ends; any move that set moved leaves one,
	 * because a slide or a merge always empties its origin.
	 */
	private void addRandomTile() {
		// Add random tile in an empty space on the grid
		Random r = new Random();
		int x, y;
		do {
			x = r.nextInt(Const.GRID_SIZE);
			y = r.nextInt(Const.GRID_SIZE);
		} while (gridValues[x][y] != 0);
		// show the added tile; set, not raised, as a tile still sliding away shows its old value
		tiles[x][y].setValue(1);
		gridValues[x][y] = tiles[x][y].getValue();
	}

	/**
	 * Fires 0.6 s after the move, once the 0.4 s slide animations have finished.
	 */
	private void sheduleRandomTile() {
		timer.scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				addRandomTile();
				// Runs on the render thread after the spawn; it may end the game if the new tile
				// filled the last cell.
				releaseState();
			}
		}, SHEDULE_TRANSISION_TIME/1000);
	}
	
	private boolean cellsAvailable() {
		for (int i = 0; i < Const.GRID_SIZE; i++) {
			for (int j = 0; j < Const.GRID_SIZE; j++) {
				if (gridValues[i][j] == 0) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean withinBounds(int ii, int jj) {
		return ((ii >= 0) && (ii < Const.GRID_SIZE) && (jj >= 0) && (jj < Const.GRID_SIZE));
	}

	private int[] getDirectionVector(MoveDirection direction) {
		int[] vector;
		switch (direction) {
			case UP:
				vector = new int[] { -1, 0 };
				break;
			case DOWN:
				vector = new int[] { 1, 0 };
				break;
			case LEFT:
				vector = new int[] { 0, -1 };
				break;
			case RIGHT:
				vector = new int[] { 0, 1 };
				break;
			default:
				vector = new int[] { 0, 0 };
		}
		return vector;
	}

	/**
	 * Delayed 0.3 s, to the middle of the slide; it passes the merged cell's new value.
	 */
	private void updateScore(final int _value) {
		timer.scheduleTask(new Timer.Task() {

			@Override
			public void run() {
				screen.updateScore(_value);
			}
		}, SHEDULE_TRANSISION_TIME/2/1000);
	}

	private void gameOver() {
		screen.showGameOverDialog();
	}
	
	/**
	 * Steps the tile along vector past empty cells. An equal value that has not yet merged this
	 * move takes the merge, and otherwise the tile stops before the obstacle or the edge. For
	 * example, the row [1,1,1] moved left: column 1 merges into column 0, giving [2,0,1]; column 2
	 * then passes the empty cell, stops at the 2 and lands in column 1, giving [2,1,0].
	 */
	private void _moveTile(int tilei, int tilej, int[] vector) {
		if (gridValues[tilei][tilej] < 1) {
			return;
		}
		int ii = tilei;
		int jj = tilej;
		boolean merged = false;
		while (true) {
			ii += vector[0];
			jj += vector[1];
			if (!withinBounds(ii, jj)) {
				ii = ii - vector[0];
				jj = jj - vector[1];
				break;
			}
			if (gridValues[ii][jj] == 0) {
				continue;
			}
			if (!blocked[ii][jj] && (gridValues[ii][jj] == gridValues[tilei][tilej])) {
				playSound = true;
				merged = true;
				blocked[ii][jj] = true;
				gridValues[ii][jj]++;
				gridValues[tilei][tilej] = 0;
				moveTile(tiles[tilei][tilej], tiles[ii][jj], true);
				updateScore(gridValues[ii][jj]);
				moved = true;
			} else {
				ii -= vector[0];
				jj -= vector[1];
			}
			break;
		}
		// Without a merge, the tile moves only if it ended on a different cell that is empty.
		if (!merged && !(ii == tilei && jj == tilej) && gridValues[ii][jj] == 0) {
			gridValues[ii][jj] = gridValues[tilei][tilej];
			gridValues[tilei][tilej] = 0;
			moveTile(tiles[tilei][tilej], tiles[ii][jj], false);
			moved = true;
		}
	}

	/**
	 * Animates origin onto target's position over 0.4 s, drawn above the others by the raised
	 * z-index. At the end, both tiles are repainted from gridValues as it is at that moment, and
	 * the z-index is restored.
	 */
	private void moveTile(final Tile origin, final Tile target, final boolean mergedTile) {
		final int zIndex = origin.getZIndex();
		origin.setZIndex(100);
		origin.addAction(Actions.sequence(
			Actions.moveTo(target.getX(), target.getY(), TRANSISION_TIME),
			Actions.run(new Runnable() {

				@Override
				public void run() {
					target.setValue(gridValues[target.i][target.j]);
					origin.setValue(gridValues[origin.i][origin.j]);
					origin.setZIndex(zIndex);
				}
			})
				)
		);
	}
	
	private boolean movesAvailable() {
		return cellsAvailable() || matchesAvailable();
	}

	/**
	 * Checks the four neighbours of each filled cell for an equal value; empty cells are left to
	 * cellsAvailable.
	 */
	private boolean matchesAvailable() {
		int tile;
		for (int x = 0; x < Const.GRID_SIZE; x++) {
			for (int y = 0; y < Const.GRID_SIZE; y++) {
				tile = gridValues[x][y];
				if (tile > 0) {
					for (MoveDirection d : MoveDirection.values()) {
						int[] v = getDirectionVector(d);
						int xx = x + v[0];
						int yy = y + v[1];
						if (withinBounds(xx, yy)) {
							int other = gridValues[xx][yy];
							if ((other > 0) && (other == tile)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
}
