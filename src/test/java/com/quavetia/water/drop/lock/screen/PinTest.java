/*
 * Tests the PIN lock end to end. A PIN typed on NewPassword and again on ConfirmPassword is saved
 * to "mfile"/"password" and chooses "password" in "type"/"choose". A short PIN or a mismatch saves
 * nothing. On the lock, only the saved PIN, or "8888" when none is saved, finishes MainActivity.
 */
package com.quavetia.water.drop.lock.screen;

import static com.quavetia.water.drop.lock.screen.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.quavetia.water.drop.lock.screen.screenlock.PinFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PinTest {

	/**
	 * The test below expects these four buttons to spell "1234".
	 */
	static final int[] PIN_1234 = { R.id.first, R.id.second, R.id.third, R.id.fourth };

	@Test
	public void aPinTypedTwiceIsSavedAndChoosesThePasswordLock() {
		tap(launcher(), SET_PIN);
		NewPassword first = next(NewPassword.class);
		click(first, PIN_1234);
		// After four digits the dots show wdfive, the last of the five images.
		assertEquals(R.drawable.wdfive, shadowOf(((ImageView) first.findViewById(R.id.img1)).getDrawable()).getCreatedFromResId());
		click(first, R.id.next);
		ConfirmPassword second = next(ConfirmPassword.class);
		click(second, PIN_1234);
		click(second, R.id.confirm);
		assertTrue(second.isFinishing());
		assertEquals("1234", prefs("mfile").getString("password", null));
		assertEquals("password", prefs("type").getString("choose", null));
	}

	@Test
	public void aShortPinIsClearedAndADifferentOneStartsAgain() {
		tap(launcher(), SET_PIN);
		NewPassword first = next(NewPassword.class);
		// Next after three digits is refused with a toast, and the screen stays open.
		click(first, R.id.first, R.id.second, R.id.third, R.id.next);
		assertEquals("Password must be 4 digits", ShadowToast.getTextOfLatestToast());
		// userEntered is static on NewPassword, so the test reads it directly.
		assertEquals("", NewPassword.userEntered);
		assertFalse(first.isFinishing());
		click(first, PIN_1234);
		click(first, R.id.next);
		ConfirmPassword second = next(ConfirmPassword.class);
		// The same digits in reverse do not match: ConfirmPassword closes, NewPassword opens
		// again, and no PIN is stored.
		click(second, R.id.fourth, R.id.third, R.id.second, R.id.first);
		assertEquals("password do not Matched", ShadowToast.getTextOfLatestToast());
		assertTrue(second.isFinishing());
		next(NewPassword.class);
		assertNull(prefs("mfile").getString("password", null));
	}

	@Test
	public void theSavedPinOnThePadUnlocks() {
		prefs("mfile").edit().putString("password", "1234").commit();
		prefs("type").edit().putString("choose", "password").commit();
		prefs(null).edit().putBoolean(Reciever.LOCK, true).commit();
		// The receiver is called directly, so no service is needed for this test.
		new Reciever().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
		MainActivity lock = next(MainActivity.class);
		ViewPager pager = (ViewPager) lock.findViewById(R.id.pager);
		// The lock opens on page 1, the cover; page 0 is the PIN pad.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		// instantiateItem returns the fragment already made for page 0, so this checks which
		// fragment the pad page holds.
		assertTrue(((com.quavetia.water.drop.lock.screen.screenlock.PagerAdapter) pager.getAdapter())
				.instantiateItem(pager, 0) instanceof PinFragment);
		click(lock, R.id.fourth, R.id.third, R.id.second, R.id.first);
		assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
		assertFalse(lock.isFinishing());
		click(lock, PIN_1234);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void withoutASavedPinThePadTakes8888() {
		// Built directly with no PIN saved, so the pad falls back to "8888".
		Activity lock = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) lock.findViewById(R.id.pager)).setCurrentItem(0);
		click(lock, R.id.eighth, R.id.eighth, R.id.eighth, R.id.eighth);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void theLockHoldsTheHomeKeyAndIgnoresBackButKillAndCallsEndIt() {
		// The same check is used for the pattern lock in PatternTest.
		checkLockHoldsAndEnds(MainActivity.class);
	}
}
