/*
 * Drives the end of a win: when the animation starts it plays R.raw.applause through AdHelper if
 * PuzzlePrefs has sound enabled, and when it ends it hides tileView and schedules message 1 on the
 * activity's handler.
 */
package com.dev.fruit.puzzle.activity;

import android.media.AudioManager;
import android.view.View;
import android.view.animation.Animation;

import com.dev.fruit.puzzle.R;
import com.dev.fruit.puzzle.util.AdHelper;
import com.dev.fruit.puzzle.util.PuzzlePrefs;

class WinAnimationListener implements Animation.AnimationListener {
    final SlidePuzzleActivity activity;

    WinAnimationListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The board is hidden once the win animation ends.
        this.activity.tileView.setVisibility(View.GONE);
        // The delay is in milliseconds, so the next step runs four seconds after the animation
        // ends.
        this.activity.handler.sendEmptyMessageDelayed(1, 4000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (PuzzlePrefs.isSoundEnabled(this.activity.context)) {
            AdHelper.playSound(this.activity.context, R.raw.applause, AudioManager.STREAM_MUSIC, true);
        }
    }
}
