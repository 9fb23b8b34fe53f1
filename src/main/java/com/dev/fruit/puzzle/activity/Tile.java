package com.dev.fruit.puzzle.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One piece of the board: the cell it belongs in and the colour drawn when no photo is used.
 */
public class Tile implements Parcelable {
	public static final Parcelable.Creator CREATOR = new TileCreator();

	int correctIndex;
	int color;

	public Tile(int correctIndex, int color) {
		this.correctIndex = correctIndex;
		this.color = color;
	}

	Tile(Parcel source) {
		correctIndex = source.readInt();
		color = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(correctIndex);
		dest.writeInt(color);
	}
}
