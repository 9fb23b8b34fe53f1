package com.dev.fruit.puzzle.activity;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final SlidePuzzleActivity activity;

    ExitClickListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void onClick(View v) {
        // finish() only schedules the activity's end, so dismissing confirmationDialog afterwards
        // still runs.
        this.activity.finish();
        this.activity.confirmationDialog.dismiss();
    }
}
