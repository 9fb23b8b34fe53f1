package com.dev.fruit.puzzle.activity;

import android.view.View;

/**
 * Closes confirmationDialog and leaves the game state, sound and activity as they are.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final SlidePuzzleActivity activity;

    DismissDialogClickListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.confirmationDialog.dismiss();
    }
}
