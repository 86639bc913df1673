package com.quavetia.water.drop.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
