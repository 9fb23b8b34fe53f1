package com.dev.fruit.puzzle.activity;

import android.view.MotionEvent;
import android.view.View;

// Swallows every touch so nothing beneath the view receives it.
class ConsumeTouchListener implements View.OnTouchListener {
    final SlidePuzzleActivity activity;

    ConsumeTouchListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true also keeps this view receiving the move and up events of the gesture.
        return true;
    }
}
