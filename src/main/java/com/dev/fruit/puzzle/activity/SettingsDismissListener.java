/*
 * Clears the activity's difficultyDialogShown flag whenever the dialog it is attached to is
 * dismissed, whether by a button, the back key or code.
 */
package com.dev.fruit.puzzle.activity;

import android.content.DialogInterface;

class SettingsDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity activity;

    SettingsDismissListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.difficultyDialogShown = false;
    }
}
