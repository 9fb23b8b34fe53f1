/*
 * Caches a grid cell's thumbnail ImageView so recycled cells skip the findViewById lookup.
 */
package com.dev.fruit.puzzle.adapter;

import android.widget.ImageView;

class GridViewHolder {
	ImageView thumbnail;
}
