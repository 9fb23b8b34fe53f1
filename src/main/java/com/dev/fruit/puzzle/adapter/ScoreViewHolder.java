/*
 * Holds the four TextViews of a score row so ScoreListAdapter can rebind recycled rows without
 * lookups.
 */
package com.dev.fruit.puzzle.adapter;

import android.widget.TextView;

class ScoreViewHolder {
	TextView numberText;
	TextView timeText;
	TextView movesText;
	TextView helpText;
}
