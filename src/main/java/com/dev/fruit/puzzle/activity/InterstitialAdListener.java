/*
 * When the AdListener callback a() fires, it calls b() on the activity's interstitialAd, but only
 * if that object's a() returns true.
 */
package com.dev.fruit.puzzle.activity;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {
    final SlidePuzzleActivity activity;

    InterstitialAdListener(SlidePuzzleActivity slidePuzzleActivity) {
        this.activity = slidePuzzleActivity;
    }

    @Override
    public void a() {
        if (this.activity.interstitialAd.a()) {
            this.activity.interstitialAd.b();
        }
    }
}
