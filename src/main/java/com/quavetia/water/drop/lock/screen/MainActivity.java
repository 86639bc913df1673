/*
 * Lock-screen activity shown over the system keyguard: it disables the keyguard, opens a ViewPager
 * of pages and sets the same CHK_THEME background as the PIN screens. While it is up it ignores
 * back, calls moveTaskToFront from onPause and onUserLeaveHint, and holds a HomeKeyLocker from
 * onCreate until onDestroy. A call-state listener finishes the activity when a call goes off-hook,
 * and onDestroy unregisters that listener and releases the home key lock. The stored PIN is read
 * from the "mfile" preferences that ConfirmPassword writes.
 */
package com.quavetia.water.drop.lock.screen;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quavetia.water.drop.lock.screen.screenlock.PagerAdapter;

public class MainActivity extends AppCompatActivity {
	
	ViewPager viewPager;
	PagerAdapter adapter;
	private HomeKeyLocker mHomeKeyLocker;
	private boolean HomeCheck;
	Context appContext;
	SharedPreferences pref;
	SharedPreferences mPref;
	private String getpassword;
	RelativeLayout mainLayout;
	SharedPreferences prefrences;
	int counter;
	StateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keyguard window type plus these flags let the activity appear over the system lock
		// screen and dismiss it.
		getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		setContentView(R.layout.wdactivity_main);
		viewPager = (ViewPager) findViewById(R.id.pager);
		adapter = new PagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// Opens on page index 1 instead of the first page.
		viewPager.setCurrentItem(1);

		KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// Turns off the system keyguard through a KeyguardLock named "keyguard".
		km.newKeyguardLock("keyguard").disableKeyguard();
		Intent i = getIntent();
		if (i != null) {
			// An intent carrying kill=1 closes the activity. finish() does not return early, so
			// the rest of onCreate still runs.
			if (i.hasExtra("kill")) {
				int extra = i.getExtras().getInt("kill");
				if (extra == 1) {
					finish();
				}
			}
		}

		// Any failure while starting the Reciever service or registering for call state is
		// silently ignored.
		try {
			startService(new Intent(MainActivity.this, Reciever.class));
			phoneStateListener = new StateListener();
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
			Log.d("Error", "Find in On create");
		} catch (Exception err) {
		}

		// Paired with unlock() in onDestroy, which also clears the field.
		mHomeKeyLocker = new HomeKeyLocker();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		HomeCheck = pref.getBoolean("home", false);
		HomeCheck = true;
		mHomeKeyLocker.lock(this);
		mPref = getSharedPreferences("mfile", Context.MODE_PRIVATE);
		// Falls back to "8888" when ConfirmPassword has not yet saved a PIN under this key.
		getpassword = mPref.getString("password", "8888");
		
		
		prefrences = PreferenceManager.getDefaultSharedPreferences(this);
		// The same theme rules as ConfirmPassword: "1" to "20" pick a bundled image, anything else
		// is decoded as Base64, and failure uses wdimg17.
		String theme_setting = prefrences.getString("CHK_THEME", "");
		if(theme_setting.equals("1") || theme_setting.equals("2") || theme_setting.equals("3") || theme_setting.equals("4") || theme_setting.equals("5")
				|| theme_setting.equals("6") || theme_setting.equals("7") || theme_setting.equals("8") || theme_setting.equals("9") || theme_setting.equals("10")
				|| theme_setting.equals("11") || theme_setting.equals("12") || theme_setting.equals("13") || theme_setting.equals("14") || theme_setting.equals("15")
				|| theme_setting.equals("16") || theme_setting.equals("17") || theme_setting.equals("18") || theme_setting.equals("19") || theme_setting.equals("20"))
		{
			switch (prefrences.getString("CHK_THEME", "1")) {
			case "1":
				viewPager.setBackgroundResource(R.drawable.wdimg1);
				break;
			case "2":
				viewPager.setBackgroundResource(R.drawable.wdimg2);
				break;
			case "3":
				viewPager.setBackgroundResource(R.drawable.wdimg3);
				break;
			case "4":
				viewPager.setBackgroundResource(R.drawable.wdimg4);
				break;
			case "5":
				viewPager.setBackgroundResource(R.drawable.wdimg5);
				break;
			case "6":
				viewPager.setBackgroundResource(R.drawable.wdimg6);
				break;
			case "7":
				viewPager.setBackgroundResource(R.drawable.wdimg7);
				break;
			case "8":
				viewPager.setBackgroundResource(R.drawable.wdimg8);
				break;
			case "9":
				viewPager.setBackgroundResource(R.drawable.wdimg9);
				break;
			case "10":
				viewPager.setBackgroundResource(R.drawable.wdimg10);
				break;
			case "11":
				viewPager.setBackgroundResource(R.drawable.wdimg11);
				break;
			case "12":
				viewPager.setBackgroundResource(R.drawable.wdimg12);
				break;
			case "13":
				viewPager.setBackgroundResource(R.drawable.wdimg13);
				break;
			case "14":
				viewPager.setBackgroundResource(R.drawable.wdimg14);
				break;
			case "15":
				viewPager.setBackgroundResource(R.drawable.wdimg15);
				break;
			case "16":
				viewPager.setBackgroundResource(R.drawable.wdimg16);
				break;
			case "17":
				viewPager.setBackgroundResource(R.drawable.wdimg17);
				break;
			case "18":
				viewPager.setBackgroundResource(R.drawable.wdimg18);
				break;
			case "19":
				viewPager.setBackgroundResource(R.drawable.wdimg19);
				break;
			case "20":
				viewPager.setBackgroundResource(R.drawable.wdimg20);
				break;

			default:
				viewPager.setBackgroundResource(R.drawable.wdimg7);
				break;
			}
		}
		else
		{
			// A swallowed exception or a null bitmap both lead to the wdimg17 fallback below.
			BitmapDrawable background = null;
			try {
				background = new BitmapDrawable(getResources(), MainActivity.decodeBase64(prefrences.getString("CHK_THEME",null)));
			} catch (Exception e) {
			}

			if (background != null && background.getBitmap() != null) {
				viewPager.setBackground(background);
			} else {
				viewPager.setBackgroundResource(R.drawable.wdimg17);
			}
		}
		

		pref = getSharedPreferences("password", Context.MODE_PRIVATE);
		appContext = this;
		counter = 0;
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/XpressiveBold.ttf");

	}

	@Override
	protected void onPause() {
		// Whenever another activity starts to cover this one, the activity manager is asked to
		// bring this task back to the front.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.moveTaskToFront(getTaskId(), 0);

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// LISTEN_NONE stops call-state callbacks, so the listener gets no more events once the
		// activity is destroyed.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		mHomeKeyLocker.unlock();
		mHomeKeyLocker = null;
	}

	/**
	 * Empty body, so the back key does not dismiss this activity.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onUserLeaveHint() {

		super.onUserLeaveHint();
		// Runs when the user leaves through Home or a similar action. The task is moved back to
		// the front the same way as in onPause.
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.moveTaskToFront(getTaskId(), 0);

	}

	/**
	 * Only the off-hook state is handled, and it finishes the lock screen. Ringing and idle states
	 * change nothing.
	 */
	class StateListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			super.onCallStateChanged(state, incomingNumber);

			switch (state) {
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("Call Activity");
				MainActivity.this.finish();
				break;
			}
		}
	}
	
	/**
	 * Same helper as in ConfirmPassword: Base64 with default flags, then BitmapFactory. It returns
	 * null for bytes that are not an image and throws on bad input.
	 */
	public static Bitmap decodeBase64(String input) throws Exception {  
	    byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);  
	  
	    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);  
	}
}
