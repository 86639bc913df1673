/*
 * Builds the ten-button PIN pad. Each click appends the button's label to userEntered and shows
 * the dot image for the count. At four digits the entry is compared with the PIN saved under
 * "mfile"/"password", or "8888" if none is saved. A match finishes the host activity; a mismatch
 * shows a toast and empties the entry.
 */
package com.quavetia.water.drop.lock.screen.screenlock;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavetia.water.drop.lock.screen.R;

/**
 * The PIN pad of the lock. Four digits equal to the saved PIN ("mfile"/password, "8888" until one
 * is set, as MainActivity reads it) close the lock; any other four show a toast and start again.
 */
public class PinFragment extends Fragment implements View.OnClickListener {

	/**
	 * The order of these ids does not matter: the digit comes from each button's text, not from
	 * its place here.
	 */
	final int[] digits = { R.id.zerth, R.id.first, R.id.second, R.id.third, R.id.fourth,
			R.id.fifth, R.id.sixth, R.id.seventh, R.id.eighth, R.id.ninth };
	/**
	 * One image for each count of digits, 0 to 4, indexed by the length after the append; a fourth
	 * digit shows wdfive before the check runs.
	 */
	int[] dotImages = { R.drawable.wdone, R.drawable.wdtwo, R.drawable.wdthree,
			R.drawable.wdfour, R.drawable.wdfive };
	String userEntered = "";
	ImageView dots;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wdpinpad, container, false);
		dots = (ImageView) view.findViewById(R.id.img1);
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/XpressiveBold.ttf");
		for (int id : digits) {
			Button button = (Button) view.findViewById(id);
			button.setTypeface(typeface);
			button.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		userEntered = userEntered + ((Button) v).getText();
		// With the reset at four, the length here runs 1 to 4, which stays within the five images.
		dots.setImageResource(dotImages[userEntered.length()]);
		if (userEntered.length() == 4) {
			// The PIN is read on every fourth digit, so a PIN saved while the lock is open applies
			// to the next try.
			String password = getActivity().getSharedPreferences("mfile", Context.MODE_PRIVATE)
					.getString("password", "8888");
			if (userEntered.equals(password)) {
				getActivity().finish();
			} else {
				Toast.makeText(getActivity(), "Wrong Password", Toast.LENGTH_SHORT).show();
				userEntered = "";
				dots.setImageResource(dotImages[0]);
			}
		}
	}
}
