package com.syvevel.one.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.syvevel.one.Const;

/**
 * Game grid as an image background.
 * 
 */
public class GridBackground extends Table {

	/**
	 * Each row is a {i, j} pair; matching cells are drawn with value -1.
	 */
	private int[][] obstacles;

	/**
	 * Init the background
	 * with no obstacles
	 */
	public GridBackground() {
		super();
		init();
	} 

	/**
	 * Init the background 
	 * with obstacles
	 * 
	 * @param obstacles
	 */
	public GridBackground(int[][] obstacles) {
		super();
		this.obstacles = obstacles;
		init();
	}
	private void init() {
		for (int i = 0; i < Const.GRID_SIZE; i++) {
			for (int j = 0; j < Const.GRID_SIZE; j++) {
				Tile t = new Tile(i, j);
				checkObstacles(t);
				add(t).pad(2f);
			}
			row();
		}
	}
	/**
	 * Check if we put an obstacle tile in the background
	 * 
	 * @param tile
	 */
	private void checkObstacles(Tile tile) {
		int x, y;
		// Null means no obstacles; all cells keep value 0.
		if (obstacles != null) {
			for (int i = 0; i < obstacles.length; i++) {
				x = obstacles[i][0];
				y = obstacles[i][1];
				if (tile.getCoordinateX() == x && tile.getCoordinateY() == y) {
					tile.setValue(-1);
				}
			}
		}
	}
}
