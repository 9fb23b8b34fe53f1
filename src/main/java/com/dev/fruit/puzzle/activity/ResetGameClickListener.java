/*
 * Restarts the current puzzle from confirmationDialog: stops AdHelper sound, shows tileView again,
 * hides completeView, calls restartPuzzle, then closes the dialog.
 */
package com.dev.fruit.puzzle.activity;

import android.view.View;

import com.dev.fruit.puzzle.util.AdHelper;

class ResetGameClickListener implements View.OnClickListener {
    final SlidePuzzleActivity activity;

    ResetGameClickListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void onClick(View v) {
        AdHelper.stopSound();
        // The board returns and the completion view hides before restarting.
        this.activity.tileView.setVisibility(View.VISIBLE);
        // GONE, not INVISIBLE, so completeView also gives up its layout space.
        this.activity.completeView.setVisibility(View.GONE);
        this.activity.restartPuzzle();
        this.activity.confirmationDialog.dismiss();
    }
}
