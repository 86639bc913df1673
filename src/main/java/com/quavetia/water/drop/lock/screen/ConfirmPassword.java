/*
 * Second step of setting a four-digit PIN: the user types the PIN again on a digit keypad, and the
 * entry is compared with NewPassword.userEntered. Each digit press adds to userEntered and moves a
 * dot image forward. A mismatch at four digits, a fifth press or the back button sends the user
 * back to NewPassword and closes this screen. Only the confirm button with a matching four-digit
 * entry saves the PIN to the "mfile" preferences and sets the lock type to "password" in the
 * "type" preferences. The background comes from the CHK_THEME preference, either a numbered
 * bundled image or a Base64-encoded image.
 */
package com.quavetia.water.drop.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ConfirmPassword extends Activity implements OnClickListener{
	Button button0,button1,button2,button3,button4,button5,button6,button7,button8,button9;
	Button buttonback, buttonconfirm;
	Context appContext;
	RelativeLayout relativeLayout, mainLayout;
	SharedPreferences prefrences;
	SharedPreferences mpref;
	public static final String GETPASSWORD = "pinlock";
	SharedPreferences pref;
	/**
	 * Digits typed so far. It is reset to empty on create and after an overflow press, and it is
	 * compared against NewPassword.userEntered.
	 */
	String userEntered;
	final int PIN_LENGTH = 4;
	ImageView dots;
	/**
	 * Index into dotImages for the next digit. Once the keypad is wired it starts at 1, so digit n
	 * shows dotImages[n], and it ends at 5 after the fourth digit.
	 */
	int counter;
	/**
	 * Five progress images: index 0 stands for no digits, and indexes 1 to 4 stand for one to four
	 * digits entered.
	 */
	int[] dotImages = { R.drawable.wdone, R.drawable.wdtwo, R.drawable.wdthree,
			R.drawable.wdfour, R.drawable.wdfive };
	Animation myanim, myanim2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdconfirmpass);
		mainLayout = (RelativeLayout)findViewById(R.id.r1_main);
		// Same file and "password" key from which MainActivity reads the stored PIN.
		pref = getSharedPreferences("mfile", Context.MODE_PRIVATE);
		userEntered = "";
		counter = 0;
		dots = (ImageView) findViewById(R.id.img1);
		dots.setImageResource(dotImages[counter]);
		
		prefrences = PreferenceManager.getDefaultSharedPreferences(this);
		mpref = getSharedPreferences("type", Context.MODE_PRIVATE);
		
		
		// The empty default means an unset theme fails every numeric check and drops to the Base64
		// branch below.
		String theme_setting = prefrences.getString("CHK_THEME", "");
		// Values "1" to "20" pick a bundled image. Any other value is treated as a Base64-encoded
		// image.
		if(theme_setting.equals("1") || theme_setting.equals("2") || theme_setting.equals("3") || theme_setting.equals("4") || theme_setting.equals("5")
				|| theme_setting.equals("6") || theme_setting.equals("7") || theme_setting.equals("8") || theme_setting.equals("9") || theme_setting.equals("10")
				|| theme_setting.equals("11") || theme_setting.equals("12") || theme_setting.equals("13") || theme_setting.equals("14") || theme_setting.equals("15")
				|| theme_setting.equals("16") || theme_setting.equals("17") || theme_setting.equals("18") || theme_setting.equals("19") || theme_setting.equals("20"))
		{
			switch (prefrences.getString("CHK_THEME", "1")) {
			case "1":
				mainLayout.setBackgroundResource(R.drawable.wdimg1);
				break;
			case "2":
				mainLayout.setBackgroundResource(R.drawable.wdimg2);
				break;
			case "3":
				mainLayout.setBackgroundResource(R.drawable.wdimg3);
				break;
			case "4":
				mainLayout.setBackgroundResource(R.drawable.wdimg4);
				break;
			case "5":
				mainLayout.setBackgroundResource(R.drawable.wdimg5);
				break;
			case "6":
				mainLayout.setBackgroundResource(R.drawable.wdimg6);
				break;
			case "7":
				mainLayout.setBackgroundResource(R.drawable.wdimg7);
				break;
			case "8":
				mainLayout.setBackgroundResource(R.drawable.wdimg8);
				break;
			case "9":
				mainLayout.setBackgroundResource(R.drawable.wdimg9);
				break;
			case "10":
				mainLayout.setBackgroundResource(R.drawable.wdimg10);
				break;
			case "11":
				mainLayout.setBackgroundResource(R.drawable.wdimg11);
				break;
			case "12":
				mainLayout.setBackgroundResource(R.drawable.wdimg12);
				break;
			case "13":
				mainLayout.setBackgroundResource(R.drawable.wdimg13);
				break;
			case "14":
				mainLayout.setBackgroundResource(R.drawable.wdimg14);
				break;
			case "15":
				mainLayout.setBackgroundResource(R.drawable.wdimg15);
				break;
			case "16":
				mainLayout.setBackgroundResource(R.drawable.wdimg16);
				break;
			case "17":
				mainLayout.setBackgroundResource(R.drawable.wdimg17);
				break;
			case "18":
				mainLayout.setBackgroundResource(R.drawable.wdimg18);
				break;
			case "19":
				mainLayout.setBackgroundResource(R.drawable.wdimg19);
				break;
			case "20":
				mainLayout.setBackgroundResource(R.drawable.wdimg20);
				break;

			default:
				mainLayout.setBackgroundResource(R.drawable.wdimg7);
				break;
			}
		}
		else
		{
			BitmapDrawable background = null;
			// Decoding exceptions are swallowed. A string that decodes but is not an image gives a
			// BitmapDrawable with a null bitmap. The check below treats both cases as failure and
			// uses wdimg17.
			try {
				background = new BitmapDrawable(getResources(), ConfirmPassword.decodeBase64(prefrences.getString("CHK_THEME",null)));
			} catch (Exception e) {
			}

			if (background != null && background.getBitmap() != null) {
				mainLayout.setBackground(background);
			} else {
				mainLayout.setBackgroundResource(R.drawable.wdimg17);
			}
		}
		
		final Typeface typeface = Typeface.createFromAsset(getAssets(),  
                  "fonts/XpressiveBold.ttf");
		myanim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_in);
		myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out);

	    button0=(Button) findViewById(R.id.zerth);
	    // Set to 1 after the initial dot is shown. For example, typing 1,2,3,4 shows images
	    // 1,2,3,4 in turn, and counter ends at 5.
	    counter =1;
	    // One listener is shared by all ten digit buttons. The digit appended is the label text of
	    // the pressed button.
	    OnClickListener listner = new OnClickListener() 
	    {
	      @Override
	      public void onClick(View v) 
	      {
				Button digit = (Button) v;
				digit.startAnimation(myanim);
				if (userEntered.length() < PIN_LENGTH) {
					// Keeps the index inside dotImages: with PIN_LENGTH 4 the largest index used
					// is 4, the last of the five entries.
					if (counter <= PIN_LENGTH) {
						userEntered = userEntered + digit.getText();
						dots.setImageResource(dotImages[counter]);
						counter++;
					}
					Log.v("PinView", "User entered " + userEntered.length() + " digits");
					// A full entry that differs is rejected at once. A matching one waits for the
					// confirm button, which does the saving.
					if (userEntered.length() == PIN_LENGTH) {
						if (!userEntered.equals(NewPassword.userEntered)) {
							Toast.makeText(ConfirmPassword.this,"password do not Matched", 2000).show();

							Intent i = new Intent(ConfirmPassword.this,
									NewPassword.class);
							startActivity(i);
							finish();

						}
					}

				} else {
					userEntered = "";
					Toast.makeText(ConfirmPassword.this, "Password Do not Match",
							2000).show();
					userEntered = "";
					dots.setImageResource(dotImages[0]);
					counter = 1;
					Intent i = new Intent(ConfirmPassword.this,
							NewPassword.class);
					startActivity(i);
					finish();
				}
	      }
	    };
	    button0.setTypeface(typeface);
		button0.setOnClickListener(listner);	
		
		button1=(Button) findViewById(R.id.first);
		button1.setTypeface(typeface);
		button1.setOnClickListener(listner);	
		
		button2=(Button) findViewById(R.id.second);
		button2.setTypeface(typeface);
		button2.setOnClickListener(listner);	
		
		button3=(Button) findViewById(R.id.third);
		button3.setTypeface(typeface);
		button3.setOnClickListener(listner);	
		
		button4=(Button) findViewById(R.id.fourth);
		button4.setTypeface(typeface);
		button4.setOnClickListener(listner);	
		
		button5=(Button) findViewById(R.id.fifth);
		button5.setTypeface(typeface);
		button5.setOnClickListener(listner);	
		
		button6=(Button) findViewById(R.id.sixth);
		button6.setTypeface(typeface);
		button6.setOnClickListener(listner);	
		
		button7=(Button) findViewById(R.id.seventh);
		button7.setTypeface(typeface);
		button7.setOnClickListener(listner);	
		
		button8=(Button) findViewById(R.id.eighth);
		button8.setTypeface(typeface);
		button8.setOnClickListener(listner);	
		
		button9=(Button) findViewById(R.id.ninth);
		button9.setTypeface(typeface);
		button9.setOnClickListener(listner);	
		
		buttonback=(Button) findViewById(R.id.back);
		buttonconfirm=(Button) findViewById(R.id.confirm);
		
		buttonback.setOnClickListener(this);	
		buttonconfirm.setOnClickListener(this);	
	 }
	/**
	 * Handles the back and confirm buttons. The digit buttons use the anonymous listener instead.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.back:
			Intent i = new Intent(ConfirmPassword.this,NewPassword.class);
			startActivity(i);
			finish();
			break;
		case R.id.confirm:
			// With fewer than four digits, a confirm press does nothing.
			if (userEntered.length() == PIN_LENGTH) {
				if (userEntered.equals(NewPassword.userEntered)) {
					// commit() writes synchronously, so the PIN and lock type are stored before
					// finish() closes the screen.
					Editor ed = pref.edit();
					ed.putString("password", userEntered);
					ed.commit();
					Editor editor = mpref.edit();
					editor.putString("choose", "password");
					editor.commit();
					finish();
				} else {
					Toast.makeText(ConfirmPassword.this, "password do not Match",2000).show();
					Intent i1 = new Intent(ConfirmPassword.this,NewPassword.class);
					startActivity(i1);
					finish();
				}
			}

			break;

		default:
			break;
		}

	}
	
	/**
	 * Decodes the Base64 string with default flags and turns the bytes into a Bitmap.
	 * BitmapFactory returns null for bytes that are not an image, and a malformed string makes the
	 * call throw, which the caller in onCreate catches.
	 */
	public static Bitmap decodeBase64(String input) throws Exception {  
	    byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);  
	  
	    return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);  
	}
}
