/*
 * AdListener for HomeActivity whose a() calls interstitialAd.b() only when interstitialAd.a()
 * returns true.
 */
package com.dev.fruit.puzzle.activity;

import com.google.android.gms.ads.AdListener;

class HomeAdListener extends AdListener {

	final HomeActivity activity;

	HomeAdListener(HomeActivity activity) {
		this.activity = activity;
	}

	public void a() {
		if (activity.interstitialAd.a()) {
			activity.interstitialAd.b();
		}
	}
}
