package com.syvevel.one.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.syvevel.one.managers.Assets;

/**
 * Game tile
 * 
 * 
 */
public class Tile extends Table {

	private Label label;
	// Coordinates
	int i;
	int j;
	// Tile value
	private int value = 0;

	public Tile(int i, int j) {
		super(Assets.getSkin());
		this.i = i;
		this.j = j;

		// Label
		label = new Label("", Assets.getSkin(), "tileLabelStyle");
		// centre alignment
		label.setAlignment(Align.center);
		// Label cell is square at Grid.tileSize, so that must be set before any Tile is built.
		add(label).expand().width(Grid.tileSize).height(Grid.tileSize);

		repaint();
	}
	
	public int getCoordinateX() {
		return i;
	}
	public int getCoordinateY() {
		return j;
	}

	/**
	 * increment the value
	 */
	public void valueUp() {
		value++;
		repaint();
	}

	/**
	 * merge two tiles to increment the value
	 */
	public void merge(int _value) {
		value = value + _value;
		repaint();
	}
	/**
	 * reset the value
	 */
	@Override
	public void reset() {
		value = 0;
		repaint();
	}

	/**
	 * change the background colour
	 */
	public void repaint() {
		setBackground(Assets.getTile(value));
		// Zero and negative values draw only the background with no number.
		label.setText((value > 0) ? "" + value : "");
	}
	/*
	 * getters and setters
	 */
	public int getValue() {
		return value;
	}
	public void setValue(int val) {
		this.value = val;
		repaint();
	}
}
