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
        // 0 is View.VISIBLE and 8 is View.GONE: the board returns and the completion view hides
        // before restarting.
        this.activity.tileView.setVisibility(0);
        this.activity.completeView.setVisibility(8);
        this.activity.restartPuzzle();
        this.activity.confirmationDialog.dismiss();
    }
}
