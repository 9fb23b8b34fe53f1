/*
 * Receives the difficulty-level broadcast and, for that one action only, has the puzzle activity
 * it was built with resume its timer, move to the next photo and start a new game.
 */
package com.dev.fruit.puzzle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionBroadcastListener  extends BroadcastReceiver {

    final SlidePuzzleActivity activity;
    
    public ActionBroadcastListener(SlidePuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; bindViews registers this receiver with a filter holding
        // only this action.
        if ("com.intent.action.UPDATE_DIFFICULTY_LEVEL".equals(intent.getAction())) {
            activity.resumeTimer();
            activity.nextPhoto();
            activity.startNewGame();
        }
    }
}
