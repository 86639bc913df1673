package com.quavetia.water.drop.lock.screen;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

/**
 * Holds a window of no size over a lock screen from lock(Activity) until unlock(). It cannot be
 * cancelled, so the keys that reach it do nothing, and touches pass through to the lock below.
 */
public class HomeKeyLocker {

	private Dialog overlay;

	public void lock(Activity activity) {
		if (overlay == null) {
			overlay = new Dialog(activity);
			overlay.setCancelable(false);
			overlay.getWindow().setLayout(0, 0);
			overlay.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			overlay.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			overlay.show();
		}
	}

	public void unlock() {
		if (overlay != null) {
			overlay.dismiss();
			overlay = null;
		}
	}
}
