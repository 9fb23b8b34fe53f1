/*
 * Waits for TileView's layout, then starts its game with the view's stored startTiles, startMode
 * and timer.
 */
package com.dev.fruit.puzzle.activity;

import android.os.Handler;
import android.os.Message;

class TileViewSizeHandler extends Handler {
    final TileView view;

    TileViewSizeHandler(TileView tileView) {
        this.view = tileView;
    }

    @Override
    public void handleMessage(Message msg) {
        // Polls until the view has been laid out before starting the game.
        if (this.view.getWidth() <= 0 || this.view.getHeight() <= 0) {
            // Retries as message 1 every 5 ms while either dimension is zero.
            this.view.handler.sendEmptyMessageDelayed(1, 5);
            return;
        }
        this.view.startNewGame(this.view.startTiles, this.view.startMode, this.view.timer);
        // Clears any queued message 1 so startNewGame runs once per successful check.
        this.view.handler.removeMessages(1);
    }
}
