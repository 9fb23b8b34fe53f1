/*
 * On the back key, in either its down or up event, the attached dialog is dismissed; other keys
 * pass through untouched.
 */
package com.dev.fruit.puzzle.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SettingsPopupBackKeyListener implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;

    SettingsPopupBackKeyListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dialog.dismiss();
        }
        // The event is reported as unhandled, so default dialog key processing continues after the
        // dismiss.
        return false;
    }
}
