// Stand-in for Google Mobile Ads, which no reachable registry serves: it serves no ads.
package com.google.android.gms.ads;

/**
 * A request for one ad.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
