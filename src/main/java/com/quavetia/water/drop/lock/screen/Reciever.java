/*
 * Reacts to screen-off and boot broadcasts by starting MyService and opening the chosen lock
 * screen. The "enable" flag in the default preferences gates both paths. The "choose" value in the
 * "type" preferences picks the screen: "password" opens MainActivity, "pattren" opens
 * PatternActive, and any other value opens nothing.
 */
package com.quavetia.water.drop.lock.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavetia.water.drop.lock.screen.pattren.AddPattern;
import com.quavetia.water.drop.lock.screen.pattren.PatternActive;

public class Reciever extends BroadcastReceiver {

	/**
	 * Static, so every receiver instance shares it; a screen-off broadcast with locking enabled
	 * sets it to false.
	 */
	public static boolean wasScreenOn = true;
	private SharedPreferences pref,prefs;
	private String lock_type;
	private boolean checkbox;
	public static final String LOCK="enable";

	@Override
	public void onReceive(Context context, Intent intent) {
	
		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			pref=PreferenceManager.getDefaultSharedPreferences(context);
			
			prefs = context.getSharedPreferences("type", Context.MODE_PRIVATE);
			lock_type=prefs.getString("choose", "");
			checkbox=pref.getBoolean(LOCK, false);
			if(checkbox==true){
			wasScreenOn = false;
			context.startService(new Intent(context,MyService.class));
			// With any other lock_type, including one that was never set, only the service is
			// started.
			if(lock_type.equals("password")){
			Intent lock = new Intent(context, MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
			// Activity.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
			}
			else if(lock_type.equals("pattren")){
				Intent lock = new Intent(context, PatternActive.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
			}
			}
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {	
			if(checkbox!=true){
			wasScreenOn = true;
				Intent lock = new Intent(context, AddPattern.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		} else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			pref=PreferenceManager.getDefaultSharedPreferences(context);
			// At boot a missing "enable" key counts as enabled, unlike the screen-off path, where
			// it defaults to false.
			checkbox=pref.getBoolean(LOCK, true);
			if(checkbox==true){
			context.startService(new Intent(context,MyService.class));
			prefs = context.getSharedPreferences("type", Context.MODE_PRIVATE);
			lock_type=prefs.getString("choose", "");
			if(lock_type.equals("password")){
				Intent lock = new Intent(context, MainActivity.class);
				lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(lock);
				}
				else if(lock_type.equals("pattren")){
					Intent lock = new Intent(context, PatternActive.class);
					lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(lock);

				}
			}
		}
		
}

}
