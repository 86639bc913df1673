/*
 * Asks for the currently saved pattern before the user may set a new one, shown over the keyguard
 * in full screen. onCreate reads the saved pattern string from the private "newpref" file, starts
 * MyService, registers a call-state listener and picks the background from the "CHK_THEME"
 * preference. Each finished stroke goes from the PatternView listener to doCreatePattern, which
 * compares SHA-1 strings of the drawn and saved patterns and, on a match, opens AddNewPattern and
 * closes this screen. The call listener registered in onCreate is removed in onDestroy, so that
 * one instance is kept in a field.
 */
package com.quavetia.water.drop.lock.screen.pattren;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavetia.water.drop.lock.screen.MyService;
import com.quavetia.water.drop.lock.screen.R;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternUtils;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternView;

import java.util.List;

public class OldPassword extends LockPattern {

    /**
     * Saved pattern in the string form that PatternUtils.stringToPattern reads; doCreatePattern
     * rebuilds cells from it for every stroke.
     */
    String restoredText;
    private Button forget;
    SharedPreferences prefrences;
    RelativeLayout rootLayout;

    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Kept so onDestroy can unregister the exact instance that onCreate registered.
     */
    private StateListener phoneStateListener;
    /**
     * Set to this screen in onCreate, giving a static handle to the running instance.
     */
    public static Activity fa;

    /**
     * Routes the view's stroke events to this screen; only the stroke-start and finished-stroke
     * events do any work.
     */
    private final PatternView.OnPatternListener mPatternViewListener = new PatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Resets a Wrong display left by a failed attempt as soon as a new stroke begins.
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Correct);
        }

        @Override
        public void onPatternDetected(List<PatternView.Cell> pattern) {
            doCreatePattern(pattern);
        }

        @Override
        public void onPatternCleared() {
        }

        @Override
        public void onPatternCellAdded(List<PatternView.Cell> pattern) {
        }

        @Override
        public void onPatternCellAdded(List<PatternView.Cell> pattern,
                                       MotionEvent event) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pattern data lives in the private "newpref" file, while the theme is read later from the
        // default preferences.
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "newpref", Context.MODE_PRIVATE);
        restoredText = prefs.getString("pass", null);

        if (restoredText.equals("clear")) {
            finish();
        }
        setContentView(R.layout.wdshow);

        // As with "clear" above, finish() only asks for the screen to close; onCreate still runs
        // to its end, so the service, listener and views are set up either way.
        if (getIntent() != null && getIntent().hasExtra("kill")) {
            if (getIntent().getExtras().getInt("kill") == 1) {
                finish();
            }
        }
        Intent i = new Intent(OldPassword.this, MyService.class);
        // Runs on every creation; startService on an already running service only delivers another
        // start request.
        startService(i);


        phoneStateListener = new StateListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        // Call-state changes go to StateListener, which closes this screen once a call is off
        // hook.
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // These fill the lockTextInfo and lockPatternView fields used just below, so they come
        // after setContentView and before those uses.
        setLockTextInfo(R.id.lock_text_info);
        setLockPatternView(R.id.lock_pattern_view);
        fa = this;
        forget = (Button) findViewById(R.id.insert_pattern_cancel);

        lockTextInfo.setText("Enter Old Password");
        lockPatternView.setOnPatternListener(mPatternViewListener);

        rootLayout = (RelativeLayout) findViewById(R.id.rl1);
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);
        // The empty default means a missing theme fails every check below and goes to the
        // custom-image branch, ending at wdimg17 when nothing decodes.
        String s = prefrences.getString("CHK_THEME", "");

        // Only the exact strings "1" to "20" count as built-in themes; anything else is treated as
        // a Base64 image. Example: "7" picks wdimg7, while "07" goes to the decode branch.
        if (s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4")
                || s.equals("5") || s.equals("6") || s.equals("7")
                || s.equals("8") || s.equals("9") || s.equals("10")
                || s.equals("11") || s.equals("12") || s.equals("13")
                || s.equals("14") || s.equals("15") || s.equals("16")
                || s.equals("17") || s.equals("18") || s.equals("19")
                || s.equals("20")) {

            switch (prefrences.getString("CHK_THEME", "1")) {
                case "1":

                    rootLayout.setBackgroundResource(R.drawable.wdimg1);
                    break;
                case "2":

                    rootLayout.setBackgroundResource(R.drawable.wdimg2);
                    break;
                case "3":

                    rootLayout.setBackgroundResource(R.drawable.wdimg3);
                    break;
                case "4":

                    rootLayout.setBackgroundResource(R.drawable.wdimg4);
                    break;
                case "5":

                    rootLayout.setBackgroundResource(R.drawable.wdimg5);
                    break;
                case "6":

                    rootLayout.setBackgroundResource(R.drawable.wdimg6);
                    break;
                case "7":

                    rootLayout.setBackgroundResource(R.drawable.wdimg7);
                    break;
                case "8":

                    rootLayout.setBackgroundResource(R.drawable.wdimg8);
                    break;
                case "9":

                    rootLayout.setBackgroundResource(R.drawable.wdimg9);
                    break;
                case "10":

                    rootLayout.setBackgroundResource(R.drawable.wdimg10);
                    break;
                case "11":

                    rootLayout.setBackgroundResource(R.drawable.wdimg11);
                    break;
                case "12":

                    rootLayout.setBackgroundResource(R.drawable.wdimg12);
                    break;
                case "13":

                    rootLayout.setBackgroundResource(R.drawable.wdimg13);
                    break;
                case "14":

                    rootLayout.setBackgroundResource(R.drawable.wdimg14);
                    break;

                case "15":

                    rootLayout.setBackgroundResource(R.drawable.wdimg15);
                    break;
                case "16":

                    rootLayout.setBackgroundResource(R.drawable.wdimg16);
                    break;

                case "17":

                    rootLayout.setBackgroundResource(R.drawable.wdimg17);
                    break;
                case "18":

                    rootLayout.setBackgroundResource(R.drawable.wdimg18);
                    break;
                case "19":

                    rootLayout.setBackgroundResource(R.drawable.wdimg19);
                    break;
                case "20":

                    rootLayout.setBackgroundResource(R.drawable.wdimg20);
                    break;
                default:

                    rootLayout.setBackgroundResource(R.drawable.wdimg7);
                    break;

            }

        } else {

            // Custom theme: the background is stored as a Base64-encoded image
            BitmapDrawable d = null;
            // Any failure while decoding is caught, and bytes that are not an image leave d without a
            // bitmap; wdimg17 is shown instead.
            try {
                d = new BitmapDrawable(getResources(),
                        decodeBase64(prefrences.getString("CHK_THEME", null)));
            } catch (Exception e) {
            }

            if (d != null && d.getBitmap() != null) {

                rootLayout.setBackground(d);

            } else {
                rootLayout.setBackgroundResource(R.drawable.wdimg17);

            }

        }

    }

    /**
     * Checks a finished stroke in two steps: fewer than four cells is rejected at once with a
     * message, otherwise the saved string is turned back into cells and both lists are compared by
     * their SHA-1 strings. Example: a three-cell stroke never reaches the comparison.
     */
    private void doCreatePattern(List<PatternView.Cell> pattern) {
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
            lockTextInfo.setText("Wrong Pattern,try again!");
            return;
        }

        List<PatternView.Cell> cellPattern = PatternUtils
                .stringToPattern(restoredText);
        String patternSha1 = PatternUtils.patternToSha1(cellPattern);
        String redraw = PatternUtils.patternToSha1(pattern);
        // Equal hashes mean the stroke matches the saved pattern, so the user moves on to draw a
        // new one in AddNewPattern and this screen closes.
        if (patternSha1.equals(redraw)) {
            forget.setEnabled(true);
            startActivity(new Intent(OldPassword.this, AddNewPattern.class));
            finish();
        } else {
            // A long enough but wrong stroke only turns red and clears; the text keeps whatever it
            // showed last.
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
        }
    }

    /**
     * Opens SecurityQues with "from" set to "newold"; the unlock screen sends "show" instead, so
     * the two requests differ only in this value.
     */
    public void cancelButtonAction(View view) {
        Intent intent = new Intent(OldPassword.this, SecurityQues.class);
        intent.putExtra("from", "newold");
        startActivity(intent);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    @Override
    public void onBackPressed() {
        // Unlike the unlock screen, back closes this one in the usual way.
        super.onBackPressed();

    }

    /**
     * Finishes the screen once a call is off hook, that is active, dialling or on hold; ringing
     * and idle fall through the switch untouched.
     */
    class StateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {

            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    System.out.println("call Activity off hook");
                    OldPassword.this.finish();

                    break;


            }
        }
    }

    @Override
    protected void onDestroy() {

        // After super runs, LISTEN_NONE detaches the listener registered in onCreate so no more
        // call events reach it.
        super.onDestroy();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
    }

    /**
     * BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and Base64.decode
     * throws IllegalArgumentException on malformed input.
     */
    public static Bitmap decodeBase64(String input) throws Exception {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);

    }
}
