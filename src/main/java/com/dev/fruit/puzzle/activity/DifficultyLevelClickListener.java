package com.dev.fruit.puzzle.activity;

import android.content.Intent;
import android.view.View;

/**
 * Handles one difficulty choice: sends the broadcast, stores the level, refreshes its label and
 * closes settingsDialog.
 */
class DifficultyLevelClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    private final int level;

    DifficultyLevelClickListener(SettingsActivity settingsActivity, int level) {
        this.activity = settingsActivity;
        this.level = level;
    }

    @Override
    public void onClick(View view) {
        this.activity.sendBroadcast(new Intent("com.intent.action.UPDATE_DIFFICULTY_LEVEL"));
        this.activity.setDifficulty(this.level);
        this.activity.updateDifficultyText();
        this.activity.settingsDialog.dismiss();
    }
}
