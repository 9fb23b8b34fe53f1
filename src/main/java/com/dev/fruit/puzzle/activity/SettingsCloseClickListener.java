package com.dev.fruit.puzzle.activity;

import android.view.View;

/**
 * Closes settingsDialog without storing a level or sending the broadcast.
 */
class SettingsCloseClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    SettingsCloseClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.settingsDialog.dismiss();
    }
}
