package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's request, which no package registry here serves: a Builder that builds
 * an empty request for AdView.loadAd.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
