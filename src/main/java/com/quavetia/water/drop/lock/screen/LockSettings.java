package com.quavetia.water.drop.lock.screen;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * The launcher: the lock's settings from res/xml/settings.xml. It starts MyService, so that screen
 * off is heard from the first start on, not only after a boot.
 */
@SuppressWarnings("deprecation")
public class LockSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		findPreference("lock_type").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Dialogs.getChangePasswordDialog(LockSettings.this).show();
				return true;
			}
		});
		startService(new Intent(this, MyService.class));
	}
}
