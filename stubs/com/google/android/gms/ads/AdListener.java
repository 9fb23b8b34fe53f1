// Stand-in for Google Mobile Ads, which no reachable registry serves: it serves no ads.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad; a() runs once the ad has loaded.
 */
public class AdListener {
	public void a() {
	}
}
