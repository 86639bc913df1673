/*
 * Shows twenty background thumbnails with a banner ad and saves the user's pick. A click on any
 * thumbnail goes to the shared onClick. It writes that thumbnail's number, as a string from "1" to
 * "20", under CHK_THEME in the default preferences and then closes the screen. NewPassword reads
 * that key and maps each of those strings to the matching wdimg drawable; a stored value outside
 * that set makes it try Base64 image decoding instead.
 */
package com.quavetia.water.drop.lock.screen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

@SuppressWarnings("deprecation")
public class SetWallpaper extends Activity implements View.OnClickListener {
	SharedPreferences sharedPrefs;
	ImageView bg1,bg2,bg3,bg4,bg5,bg6,bg7,bg8,bg9,bg10,bg11,bg12,bg13,bg14,bg15,bg16,bg17,bg18,bg19,bg20;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdmain);

		// Builds a default AdRequest with no extra options and loads it into the banner view from
		// the layout.
		AdView adView = (AdView) this.findViewById(R.id.bannerhome);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// This is the same default preferences file that NewPassword reads CHK_THEME from.
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// View backsN stands for the saved value "N"; only the switch in onClick keeps that
		// mapping.
		bg1 = (ImageView) findViewById(R.id.backs1);
		bg2 = (ImageView) findViewById(R.id.backs2);
		bg3 = (ImageView) findViewById(R.id.backs3);
		bg4 = (ImageView) findViewById(R.id.backs4);
		bg5 = (ImageView) findViewById(R.id.backs5);
		bg6 = (ImageView) findViewById(R.id.backs6);
		bg7 = (ImageView) findViewById(R.id.backs7);
		bg8 = (ImageView) findViewById(R.id.backs8);
		bg9 = (ImageView) findViewById(R.id.backs9);
		bg10 = (ImageView) findViewById(R.id.backs10);
		bg11 = (ImageView) findViewById(R.id.backs11);
		bg12 = (ImageView) findViewById(R.id.backs12);
		bg13 = (ImageView) findViewById(R.id.backs13);
		bg14 = (ImageView) findViewById(R.id.backs14);
		bg15 = (ImageView) findViewById(R.id.backs15);
		bg16 = (ImageView) findViewById(R.id.backs16);
		bg17 = (ImageView) findViewById(R.id.backs17);
		bg18 = (ImageView) findViewById(R.id.backs18);
		bg19 = (ImageView) findViewById(R.id.backs19);
		bg20 = (ImageView) findViewById(R.id.backs20);
		
		// All twenty thumbnails share this activity as their listener, so onClick tells them apart
		// by view id.
		bg1.setOnClickListener(this);
		bg2.setOnClickListener(this);
		bg3.setOnClickListener(this);
		bg4.setOnClickListener(this);
		bg5.setOnClickListener(this);
		bg6.setOnClickListener(this);
		bg7.setOnClickListener(this);
		bg8.setOnClickListener(this);
		bg9.setOnClickListener(this);
		bg10.setOnClickListener(this);
		bg11.setOnClickListener(this);
		bg12.setOnClickListener(this);
		bg13.setOnClickListener(this);
		bg14.setOnClickListener(this);
		bg15.setOnClickListener(this);
		bg16.setOnClickListener(this);
		bg17.setOnClickListener(this);
		bg18.setOnClickListener(this);
		bg19.setOnClickListener(this);
		bg20.setOnClickListener(this);
	}

	
	
	
	@Override
	public void onClick(View v) {
		// A fresh editor is made on each click, and it writes just one key before commit.
		SharedPreferences.Editor ed = sharedPrefs.edit();
		switch (v.getId()) {
		
		case R.id.backs1:
			ed.putString("CHK_THEME", "1");
			// commit() writes synchronously before finish(), so the new value is already stored
			// when CHK_THEME is next read.
			ed.commit();
			finish();
			break;
		case R.id.backs2:
			ed.putString("CHK_THEME", "2");
			ed.commit();
			finish();
			break;
		case R.id.backs3:
			ed.putString("CHK_THEME", "3");
			ed.commit();
			finish();
			break;
		case R.id.backs4:
			ed.putString("CHK_THEME", "4");
			ed.commit();
			finish();
			break;
		case R.id.backs5:
			ed.putString("CHK_THEME", "5");
			ed.commit();
			finish();
			break;
		case R.id.backs6:
			ed.putString("CHK_THEME", "6");
			ed.commit();
			finish();
			break;
		case R.id.backs7:
			ed.putString("CHK_THEME", "7");
			ed.commit();
			finish();
			break;
		case R.id.backs8:
			ed.putString("CHK_THEME", "8");
			ed.commit();
			finish();
			break;
		case R.id.backs9:
			ed.putString("CHK_THEME", "9");
			ed.commit();
			finish();
			break;
		case R.id.backs10:
			ed.putString("CHK_THEME", "10");
			ed.commit();
			finish();
			break;

		
		case R.id.backs11:
			ed.putString("CHK_THEME", "11");
			ed.commit();
			finish();
			break;
		case R.id.backs12:
			ed.putString("CHK_THEME", "12");
			ed.commit();
			finish();
			break;
		case R.id.backs13:
			ed.putString("CHK_THEME", "13");
			ed.commit();
			finish();
			break;
		case R.id.backs14:
			ed.putString("CHK_THEME", "14");
			ed.commit();
			finish();
			break;
		case R.id.backs15:
			ed.putString("CHK_THEME", "15");
			ed.commit();
			finish();
			break;
		case R.id.backs16:
			ed.putString("CHK_THEME", "16");
			ed.commit();
			finish();
			break;
		case R.id.backs17:
			ed.putString("CHK_THEME", "17");
			ed.commit();
			finish();
			break;
		case R.id.backs18:
			ed.putString("CHK_THEME", "18");
			ed.commit();
			finish();
			break;
		case R.id.backs19:
			ed.putString("CHK_THEME", "19");
			ed.commit();
			finish();
			break;
		case R.id.backs20:
			ed.putString("CHK_THEME", "20");
			ed.commit();
			finish();
			break;
			
			
			
		// Any other view id that reaches here stores "9" and closes the screen in the same way.
		default:
			ed.putString("CHK_THEME", "9");
			ed.commit();
			finish();
			break;
		}

	}

}
