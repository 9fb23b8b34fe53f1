package com.dev.fruit.puzzle.model;

import com.dev.fruit.puzzle.activity.Tile;

/**
 * A saved board: its tiles, the blank's cell and how many tiles are out of place.
 */
public class GameState {
	private int blankIndex;
	private int misplacedCount;
	private Tile[] tiles;

	public int getBlankIndex() {
		return blankIndex;
	}

	public void setBlankIndex(int blankIndex) {
		this.blankIndex = blankIndex;
	}

	public int getMisplacedCount() {
		return misplacedCount;
	}

	public void setMisplacedCount(int misplacedCount) {
		this.misplacedCount = misplacedCount;
	}

	public Tile[] getTiles() {
		return tiles;
	}

	public void setTiles(Tile[] tiles) {
		this.tiles = tiles;
	}
}
