/*
 * Drives the app as a user would, from the launcher. The tests cover what each launcher entry
 * opens, and that screen off opens the lock named by "type"/"choose" only while the lock is on and
 * the service is alive. They also check that boot opens the lock and starts the service, that a
 * chosen background is stored under CHK_THEME and drawn behind both locks, and the lock type
 * dialog.
 */
package com.quavetia.water.drop.lock.screen;

import static com.quavetia.water.drop.lock.screen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.quavetia.water.drop.lock.screen.pattren.PatternActive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherEntriesOpenTheirScreensAndStartTheService() {
		Activity launcher = launcher();
		// Opening the launcher alone starts MyService.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		tap(launcher, ENABLE);
		// The enable entry stores true under Reciever.LOCK in the default preferences.
		assertTrue(prefs(null).getBoolean(Reciever.LOCK, false));
		tap(launcher, SET_PIN);
		next(NewPassword.class);
		tap(launcher, SET_PATTERN);
		next(com.quavetia.water.drop.lock.screen.pattren.AddPattern.class);
		tap(launcher, BACKGROUND);
		next(SetWallpaper.class);
	}

	@Test
	public void screenOffWhileTheLaunchersServiceRunsOpensTheChosenLock() {
		launcher();
		// The service is built from the intent the launcher sent; create registers the screen
		// receiver.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class,
				shadowOf(app).getNextStartedService()).create();
		prefs(null).edit().putBoolean(Reciever.LOCK, true).commit();
		prefs("type").edit().putString("choose", "password").commit();
		// "password" selects the PIN lock, MainActivity, and "pattren" selects PatternActive.
		assertEquals(MainActivity.class, screenOff());
		prefs("type").edit().putString("choose", "pattren").commit();
		assertEquals(PatternActive.class, screenOff());
		prefs(null).edit().putBoolean(Reciever.LOCK, false).commit();
		// With the lock turned off, screen off starts nothing.
		assertNull(screenOff());
		prefs(null).edit().putBoolean(Reciever.LOCK, true).commit();
		service.destroy();
		// After destroy the receiver is unregistered, so screen off starts nothing even with the
		// lock on.
		assertNull(screenOff());
	}

	@Test
	public void bootOpensTheLockAndStartsTheService() {
		prefs("type").edit().putString("choose", "password").commit();
		// Boot is delivered without the service running, and the test expects both the lock and
		// the service to be started.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is only queued until the main looper runs.
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/**
	 * Returns the class of the next started activity, or null. Reading it consumes the intent, so
	 * each call sees only what its own screen off started.
	 */
	private Class<?> screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		try {
			return started == null ? null : Class.forName(started.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aTappedBackgroundIsStoredAndShownBehindTheLocks() {
		Activity launcher = launcher();
		tap(launcher, BACKGROUND);
		SetWallpaper wallpaper = next(SetWallpaper.class);
		assertTrue(wallpaper.findViewById(R.id.bannerhome) instanceof AdView);
		click(wallpaper, R.id.backs5);
		// Tapping backs5 stores the text "5".
		assertEquals("5", prefs(null).getString("CHK_THEME", null));
		assertTrue(wallpaper.isFinishing());
		tap(launcher, SET_PIN);
		// The stored "5" is shown as wdimg5 on NewPassword's root view.
		assertEquals(R.drawable.wdimg5, background(next(NewPassword.class), R.id.r1_main));
	}

	@Test
	public void aBase64BackgroundIsShownAndAnUnreadableOneFallsBack() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 7x5 PNG: the width of 7 checked below proves the background was decoded from the
		// stored Base64 string.
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		prefs(null).edit().putString("CHK_THEME", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).commit();
		View page = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.pager);
		assertEquals(7, ((BitmapDrawable) page.getBackground()).getBitmap().getWidth());
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device: bytes that are no image decode to null
		prefs(null).edit().putString("CHK_THEME", "not an image").commit();
		// Text that decodes to no image falls back to wdimg17 on both lock screens.
		assertEquals(R.drawable.wdimg17, background(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.pager));
		assertEquals(R.drawable.wdimg17, background(Robolectric.buildActivity(NewPassword.class).setup().get(), R.id.r1_main));
	}

	private static int background(Activity activity, int id) {
		// Compares the resource the drawable was created from, not its pixels.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void lockTypeShowsTheDialogOfLockTypes() {
		Activity launcher = launcher();
		tap(launcher, LOCK_TYPE);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(launcher.getString(R.string.old_main_choose_lock_type), shadowOf(dialog).getTitle().toString());
		// Item 1 is "Pattern"; choosing it shows the toast with the spelling the app uses.
		assertEquals("Pattern", dialog.getListView().getAdapter().getItem(1));
		shadowOf(dialog).clickOnItem(1);
		assertEquals("Pattren is Selected..", ShadowToast.getTextOfLatestToast());
	}
}
