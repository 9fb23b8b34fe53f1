/*
 * Handles the confirm button of confirmationDialog: it stops AdHelper sound, closes the dialog,
 * then either finishes the activity or loads the next photo.
 */
package com.dev.fruit.puzzle.activity;

import android.view.View;

import com.dev.fruit.puzzle.util.AdHelper;

class ConfirmActionClickListener implements View.OnClickListener {
    final SlidePuzzleActivity activity;
    private final boolean finishOnConfirm;

    ConfirmActionClickListener(SlidePuzzleActivity slidePuzzleActivity, boolean finishOnConfirm) {
        this.activity = slidePuzzleActivity;
        this.finishOnConfirm = finishOnConfirm;
    }

    @Override
    public void onClick(View v) {
        AdHelper.stopSound();
        this.activity.confirmationDialog.dismiss();
        // finishOnConfirm is fixed at construction, so each listener instance always takes the
        // same branch.
        if (this.finishOnConfirm) {
            this.activity.finish();
            return;
        }
        this.activity.nextPhoto();
    }
}
