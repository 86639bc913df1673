/*
 * Lets the user type a new four-digit PIN on an on-screen keypad and passes it on to
 * ConfirmPassword. onCreate first paints the background from the CHK_THEME preference. It then
 * wires the ten digit buttons to one shared listener, which appends each button's label to the
 * static userEntered and uses counter to step the dots image through dotImages. The activity's own
 * onClick handles Cancel and Next. Next only goes on when exactly PIN_LENGTH digits are held, and
 * the PIN is left in userEntered rather than saved by this class.
 */
package com.quavetia.water.drop.lock.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class NewPassword extends Activity implements
		View.OnClickListener {
	public static String userEntered;//a variable that holds the value that user enters 
	public static final String GETPASSWORD = "pinlock";
	/**
	 * Index of the dotImages entry the next digit will show; after n digits have been entered it
	 * equals n + 1.
	 */
	int counter;
	Context appContext;
	Activity activity;
	/**
	 * Both the keypad listener and the Next button check entries against this length.
	 */
	final int PIN_LENGTH = 4;
	Button buttonnext, button0, button1, button2, button3, button4, button5,
			button6, button7, button8, button9,
			buttoncancle;
	ImageView dots;
	Animation myanim, myanim2;
	SharedPreferences pref, prefrences;
	RelativeLayout mainLayout, relativeLayout;

	
	/**
	 * Dot images by digit count, from index 0 for no digits to index 4 for four, so the array has
	 * PIN_LENGTH + 1 entries.
	 */
	int dotImages[] = { R.drawable.wdone, R.drawable.wdtwo, R.drawable.wdthree, R.drawable.wdfour,
			R.drawable.wdfive,};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wdnewpass);

		mainLayout=(RelativeLayout)findViewById(R.id.r1_main);
		
		// userEntered is static, so it is cleared here to drop any digits left over from an
		// earlier instance of this screen.
		userEntered = "";
		counter=0;
		dots = (ImageView) findViewById(R.id.img1);
		dots.setImageResource(dotImages[counter]);
		
		prefrences = PreferenceManager.getDefaultSharedPreferences(NewPassword.this);
	
		String bck=prefrences.getString("CHK_THEME", "");
		// Values "1" to "20" are the built-in choices that SetWallpaper writes; any other value
		// goes to the else branch and is treated as a Base64-encoded image.
		if (bck.equals("1") || bck.equals("2") || bck.equals("3") || bck.equals("4")|| bck.equals("5")|| bck.equals("6")|| bck.equals("7")|| bck.equals("8")|| bck.equals("9")|| bck.equals("10")|| bck.equals("11")|| bck.equals("12") || bck.equals("13")|| bck.equals("14")|| bck.equals("15")|| bck.equals("16")|| bck.equals("17")|| bck.equals("18")|| bck.equals("19") || bck.equals("20") )
		{
	
				// Each value n selects the drawable R.drawable.wdimgn.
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
				// A decode failure is swallowed and bytes that are not an image give background no bitmap;
				// either way the built-in fallback below is used.
				try {
					 background = new BitmapDrawable(getResources(), decodeBase64(prefrences.getString("CHK_THEME", null)));
					
				} catch (Exception ee) {
				}
				
				if(background!=null && background.getBitmap()!=null)
				mainLayout.setBackground(background);
				else
					mainLayout.setBackgroundResource(R.drawable.wdimg17);//defualt background					

			}
	
	
	
		Typeface myFont = Typeface.createFromAsset(this.getAssets(),"fonts/XpressiveBold.ttf");

		// myanim plays on each digit button as it is tapped.
		myanim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.push_down_in);
		myanim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_down_out);

		button0 = (Button) findViewById(R.id.zerth);
		// Index 0 is already on screen, so the next digit shows dotImages[1]. Every reset path sets
		// counter back to 1 to match.
		counter=1;
		// appends the pressed digit to userEntered and advances the dots image
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button b = (Button) v;
				b.startAnimation(myanim);
				// With four digits held (counter 5), a fifth tap takes the else branch, which
				// clears the entry and shows dotImages[0] again.
				if (userEntered.length() < PIN_LENGTH) {
					// Stops dotImages[counter] from going past its last index (4) if counter and the
					// text length ever disagree.
					if(counter<=PIN_LENGTH){
					// The digit is read from the button's label text, which is why one listener
					// can serve all ten buttons.
					userEntered = userEntered + b.getText();
					dots.setImageResource(dotImages[counter]);
					counter++;
					}
					// log only how many digits were entered, not the PIN itself
					Log.v("PinView", "User entered=" + userEntered.length() + " digits");
					} else {
					Toast.makeText(NewPassword.this, "Password must be 4 digits", 2000).show();
					userEntered="";
					dots.setImageResource(dotImages[0]);
					counter=1;
				}
			}
		};
		// Each digit button gets the custom font and the shared listener, while Cancel and Next
		// below use the activity's onClick instead.
		button0.setTypeface(myFont);
		button0.setOnClickListener(clickListener);

		button1 = (Button) findViewById(R.id.first);
		button1.setTypeface(myFont);
		button1.setOnClickListener(clickListener);
		button2 = (Button) findViewById(R.id.second);
		button2.setTypeface(myFont);
		button2.setOnClickListener(clickListener);
		button3 = (Button) findViewById(R.id.third);
		button3.setTypeface(myFont);
		button3.setOnClickListener(clickListener);
		button4 = (Button) findViewById(R.id.fourth);
		button4.setTypeface(myFont);
		button4.setOnClickListener(clickListener);
		button5 = (Button) findViewById(R.id.fifth);
		button5.setTypeface(myFont);
		button5.setOnClickListener(clickListener);
		button6 = (Button) findViewById(R.id.sixth);
		button6.setTypeface(myFont);
		button6.setOnClickListener(clickListener);
		button7 = (Button) findViewById(R.id.seventh);
		button7.setTypeface(myFont);
		button7.setOnClickListener(clickListener);
		button8 = (Button) findViewById(R.id.eighth);
		button8.setTypeface(myFont);
		button8.setOnClickListener(clickListener);
		button9 = (Button) findViewById(R.id.ninth);
		button9.setTypeface(myFont);
		button9.setOnClickListener(clickListener);
		
		buttoncancle=(Button)findViewById(R.id.cancle);
		buttonnext=(Button)findViewById(R.id.next);
		
		buttoncancle.setOnClickListener(this);
		buttonnext.setOnClickListener(this);
		
	}


	/**
	 * Cancel closes the screen without keeping the entry. Next hands off to ConfirmPassword only
	 * when the PIN is full; otherwise it resets the entry the same way the keypad does.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancle:
			finish();
			break;
		case R.id.next:
			if(userEntered.length()==PIN_LENGTH){
			// userEntered keeps its value after finish() because it is static.
			startActivity(new Intent(this, ConfirmPassword.class));
			finish();
			}
			else{
				userEntered="";
				dots.setImageResource(dotImages[0]);
				counter=1;
				Toast.makeText(NewPassword.this, "Password must be 4 digits", 2000).show();
			}			
			break;
		}
	
	}
	/**
	 * Malformed Base64 throws; bytes that are not an image make BitmapFactory return null.
	 */
	public static Bitmap decodeBase64(String input) throws Exception {
		// The whole decoded array is passed to BitmapFactory, so the string must hold a complete
		// encoded image.
		byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
	}

	
	
}
