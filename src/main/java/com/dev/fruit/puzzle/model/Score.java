package com.dev.fruit.puzzle.model;

/**
 * One row of the Scores table. seconds holds the elapsed milliseconds as text, the value that the
 * best time is sorted by; index is the row's position in the level's list.
 */
public class Score {
	private String level;
	private String time;
	private String seconds;
	private String moves;
	private String hintTaken;
	private int index;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getMoves() {
		return moves;
	}

	public void setMoves(String moves) {
		this.moves = moves;
	}

	public String getHintTaken() {
		return hintTaken;
	}

	public void setHintTaken(String hintTaken) {
		this.hintTaken = hintTaken;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
