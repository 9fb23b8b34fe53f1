// Stand-in for Google Mobile Ads, which no reachable registry serves: it serves no ads.
package com.google.android.gms.ads;

/**
 * Size of a banner, in dp.
 */
public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
