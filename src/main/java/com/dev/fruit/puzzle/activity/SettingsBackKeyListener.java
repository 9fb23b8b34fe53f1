/*
 * Closes its dialog on the back key, on key-down and key-up alike, since only keyCode is checked.
 */
package com.dev.fruit.puzzle.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsBackKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;

    SettingsBackKeyListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
