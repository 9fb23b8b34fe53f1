/*
 * Ends the splash screen on any message: drops pending message 1, opens HomeActivity, and finishes
 * SplashActivity so back does not return to it.
 */
package com.dev.fruit.puzzle.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.handler.removeMessages(1);
        this.activity.startActivity(new Intent(this.activity.context, HomeActivity.class));
        this.activity.finish();
    }
}
