package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view, which no package registry here serves. It inflates from a
 * layout, takes a request, and shows no ad: it stays gone, taking no room.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
