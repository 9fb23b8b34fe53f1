/*
 * AdListener for SettingsActivity whose a() calls interstitialAd.b() only when interstitialAd.a()
 * returns true.
 */
package com.dev.fruit.puzzle.activity;

import com.google.android.gms.ads.AdListener;

class SettingsAdListener extends AdListener {
	final SettingsActivity activity;

	SettingsAdListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public void a() {
		if (activity.interstitialAd.a()) {
			activity.interstitialAd.b();
		}
	}

}
