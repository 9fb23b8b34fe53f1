/*
 * Opens the puzzle for a tapped photo: the grid position is stored as the photo index in
 * PuzzlePrefs, then SlidePuzzleActivity is started from the grid activity's context.
 */
package com.dev.fruit.puzzle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dev.fruit.puzzle.util.PuzzlePrefs;

class ChoosePhotosItemClickListener implements AdapterView.OnItemClickListener {
	final ChoosePhotosGridActivity activity;

	ChoosePhotosItemClickListener(ChoosePhotosGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, int pos,
			long id) {
		// pos is stored as given, with no range check against the photo set.
		PuzzlePrefs.setPhotoIndex(activity.context, pos);
		Intent i = new Intent(activity.context, SlidePuzzleActivity.class);
		activity.startActivity(i);
	}
}
