/*
 * Parcelable.Creator for Tile: createFromParcel rebuilds a Tile through its Parcel constructor,
 * and newArray returns a Tile array of the given size with null slots.
 */
package com.dev.fruit.puzzle.activity;

import android.os.Parcel;
import android.os.Parcelable;

class TileCreator implements Parcelable.Creator {
    public Tile[] newTileArray(int size) {
        return new Tile[size];
    }

    public Tile createTile(Parcel source) {
        return new Tile(source);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createTile(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newTileArray(size);
    }
}
