package com.quavetia.water.drop.lock.screen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Walks the app as a user does: from the launcher, through the screens that each step opens. */
public class Screens {

	public static final int ENABLE = 0, SET_PIN = 1, SET_PATTERN = 2, BACKGROUND = 3, LOCK_TYPE = 4;

	public static Activity launcher() {
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(LockSettings.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	/** Taps the launcher's entry at that position. */
	public static void tap(Activity launcher, int entry) {
		ListView list = (ListView) launcher.findViewById(android.R.id.list);
		list.performItemClick(list.getChildAt(entry), entry, list.getItemIdAtPosition(entry));
		idle();
	}

	/** The screen that was opened last, which must be of that class, shown. */
	public static <T extends Activity> T next(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static SharedPreferences prefs(String name) {
		return name == null ? PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				: RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static void click(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	/**
	 * A lock screen holds the home key while it lives and ignores back, but an off-hook call ends
	 * it, and so does the extra kill=1. Once destroyed, it hears calls no more.
	 */
	public static void checkLockHoldsAndEnds(Class<? extends Activity> lock) {
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(lock).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());
		shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(Robolectric.buildActivity(lock, new Intent().putExtra("kill", 1)).setup().get().isFinishing());
		ShadowTelephonyManager calls = shadowOf((TelephonyManager) controller.get().getSystemService(Context.TELEPHONY_SERVICE));
		calls.setCallState(TelephonyManager.CALL_STATE_IDLE);
		Activity gone = Robolectric.buildActivity(lock).setup().pause().stop().destroy().get();
		calls.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(gone.isFinishing());
	}

	/** Draws through the cells (row * 3 + column) with one finger: down, moves, up. */
	public static void draw(View grid, int... cells) {
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action,
					(cell % 3 + 0.5f) * grid.getWidth() / 3, (cell / 3 + 0.5f) * grid.getHeight() / 3, 0));
		}
	}
}
