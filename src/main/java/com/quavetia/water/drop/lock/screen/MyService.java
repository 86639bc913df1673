package com.quavetia.water.drop.lock.screen;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Screen off and screen on reach only receivers registered at run time, so this service keeps
 * Reciever registered for both while it runs.
 */
public class MyService extends Service {

	private Reciever reciever;

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		reciever = new Reciever();
		registerReceiver(reciever, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(reciever);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
