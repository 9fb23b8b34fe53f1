/*
 * Shows the win dialog: it clears pending message 1, hides emptyView, builds a moves-and-time
 * summary, and calls showBlockingConfirmation with the win, next and retry strings.
 */
package com.dev.fruit.puzzle.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dev.fruit.puzzle.R;

class WinMessageHandler extends Handler {
    final SlidePuzzleActivity activity;

    WinMessageHandler(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.handler.removeMessages(1);
        this.activity.emptyView.setVisibility(View.GONE);
        // Example: with moves 25 and timer text 01:30, stats is a space, 25, the lowercased moves
        // string, the and string, 01:30 and the lowercased time string, joined by single spaces.
        String stats = " " + this.activity.moves + " " + this.activity.getString(R.string.moves).toLowerCase() + " " + this.activity.getString(R.string.and) + " " + this.activity.timer.getText().toString() + " " + this.activity.getString(R.string.time).toLowerCase();
        // The last argument is true only for the final photo; with 5 photos, photoIndex 4 gives
        // true and 0 to 3 give false.
        if (this.activity.photoIndex == this.activity.photos.size() - 1) {
            this.activity.showBlockingConfirmation(this.activity.getString(R.string.win), this.activity.getString(R.string.congrates) + stats, this.activity.getString(R.string.next), this.activity.getString(R.string.retry), true);
            return;
        }
        this.activity.showBlockingConfirmation(this.activity.getString(R.string.win), this.activity.getString(R.string.congrates) + stats, this.activity.getString(R.string.next), this.activity.getString(R.string.retry), false);
    }
}
