/*
 * Runs the unlock flow: onCreate reads the saved pattern, starts MyService, registers a call-state
 * listener, engages HomeKeyLocker and sets the background from "CHK_THEME" by the same rules as
 * OldPassword. Each finished stroke goes from the PatternView listener to doCreatePattern, which
 * compares SHA-1 strings of the drawn and saved patterns and simply finishes on a match. Key
 * handling is split between dispatchKeyEvent, which filters keys before the window sees them, and
 * onKeyDown, which consumes the ones that get through. onDestroy undoes both registrations from
 * onCreate, the call listener and the home key lock.
 */
package com.quavetia.water.drop.lock.screen.pattren;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavetia.water.drop.lock.screen.HomeKeyLocker;
import com.quavetia.water.drop.lock.screen.MyService;
import com.quavetia.water.drop.lock.screen.R;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternUtils;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternView;

import java.util.List;

/**
 * The unlock screen. It is shown over the keyguard and pulls itself back to the front when left.
 * It ends on a correct pattern, on an off-hook call, on a "kill" extra of 1, or when no pattern is
 * saved or the saved pattern is "clear".
 */
public class PatternActive extends LockPattern {

    /**
     * Saved pattern string, or "clear" when none exists; doCreatePattern rebuilds cells from it
     * for each comparison.
     */
    String restoredText;
    private Button forget;
    SharedPreferences prefrences;
    RelativeLayout rootLayout;

    private boolean HomeCheck;

    /**
     * Locked in onCreate and unlocked and dropped in onDestroy, so its use spans the screen's
     * lifetime.
     */
    private HomeKeyLocker mHomeKeyLocker;
    /**
     * Held so onDestroy can pass this same instance to listen with LISTEN_NONE.
     */
    private StateListener phoneStateListener;

    KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Points at the live screen once onCreate has run.
     */
    public static Activity fa;

    private final PatternView.OnPatternListener mPatternViewListener = new PatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {
            // Clears the red Wrong display from a failed try as soon as a new stroke starts.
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
        Context context = getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(
                "newpref", Context.MODE_PRIVATE);
        // Reads the same "pass" entry that OldPassword reads, so both screens check against one
        // saved pattern. With none saved yet there is nothing to unlock with, as with "clear".
        restoredText = prefs.getString("pass", "clear");

        if (restoredText.equals("clear")) {
            Log.d("inactive", "inactive");
            finish();
        }
        setContentView(R.layout.wdshow);

        // finish() does not stop onCreate; the code below still runs, starting the service,
        // registering the listener and locking the home key before the screen closes.
        if (getIntent() != null && getIntent().hasExtra("kill")) {
            if (getIntent().getExtras().getInt("kill") == 1) {
                finish();
            }
        }
        Intent i = new Intent(PatternActive.this, MyService.class);
        startService(i);


        phoneStateListener = new StateListener();
        TelephonyManager telephonyManager = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);

        // Paired with unlock in onDestroy; the lock is tied to this activity for as long as it
        // exists.
        mHomeKeyLocker = new HomeKeyLocker();
        HomeCheck = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("home", false);
        HomeCheck = true;
        mHomeKeyLocker.lock(this);

        // They fill lockTextInfo and lockPatternView, which the next lines use, so they follow
        // setContentView and precede those calls.
        setLockTextInfo(R.id.lock_text_info);
        setLockPatternView(R.id.lock_pattern_view);
        fa = this;
        forget = (Button) findViewById(R.id.insert_pattern_cancel);

        lockPatternView.setOnPatternListener(mPatternViewListener);
        lockTextInfo.setText("Draw Pattern to unlock");



        rootLayout = (RelativeLayout) findViewById(R.id.rl1);
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);
        // With the empty default, a missing theme matches none of the numbers and takes the
        // custom-image branch, ending at wdimg17 when decoding yields nothing.
        String s = prefrences.getString("CHK_THEME", "");

        // Example: "12" selects wdimg12; any other text, such as a stored Base64 image, goes to
        // the else branch.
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
            // Decoding errors are swallowed; a null d, or one with no bitmap, falls back to wdimg17.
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
     * Rejects strokes under four cells with a message, then compares the SHA-1 string of the drawn
     * cells with that of the saved pattern rebuilt by PatternUtils.stringToPattern. Example: three
     * cells are refused before any comparison, while a matching stroke of four or more cells
     * unlocks.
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
        // A match ends the screen, which is the unlock itself; unlike OldPassword, nothing else is
        // launched.
        if (patternSha1.equals(redraw)) {
            forget.setEnabled(true);
            finish();
        } else {
            // On a mismatch the text is left as it was; only the view turns red and clears.
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
        }
    }

    /**
     * Sends "from" as "show", where OldPassword sends "newold", so SecurityQues can be reached
     * from either screen.
     */
    public void cancelButtonAction(View view) {
        Intent intent = new Intent(PatternActive.this, SecurityQues.class);
        intent.putExtra("from", "show");

        startActivity(intent);
    }


    @Override
    protected void onPause() {

        // Pulling this task back to the front before pausing keeps the lock screen on top when
        // another task tries to come forward.
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    // Power and volume-down skip the screen and onKeyDown; the home key is reported as handled
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Power and volume-down return false here. Every other key except HOME goes on to the
        // screen and onKeyDown.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_POWER)
                || (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_POWER)) {
            return false;
        }
        // HOME is reported as handled without calling super, so it never reaches onKeyDown; for
        // every other key super delivers key-down events to onKeyDown.
        return event.getKeyCode() == KeyEvent.KEYCODE_HOME || super.dispatchKeyEvent(event);
    }

    @Override
    public void onDestroy() {

        // After super runs, the call listener and the home lock set up in onCreate are released,
        // and the locker is nulled so this screen keeps no reference to it.
        super.onDestroy();
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        mHomeKeyLocker.unlock();
        mHomeKeyLocker = null;
    }

    @Override
    public void onBackPressed() {
        // do nothing.
    }

    /**
     * The result is null when the bytes are not an image BitmapFactory can read.
     */
    public static Bitmap decodeBase64(String input) throws Exception {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);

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
                    PatternActive.this.finish();

                    break;


            }
        }
    }

    /**
     * Called when the user leaves by their own action, such as the home key; moving the task back
     * to the front returns the lock screen, as onPause also does.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        ActivityManager am = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        am.moveTaskToFront(getTaskId(), 0);
    }

    /**
     * Returning true consumes the key so no default handling runs. Of the listed keys, only
     * volume-up and camera arrive here through dispatchKeyEvent, which settles power, volume-down
     * and home first. Any other key returns false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                || (keyCode == KeyEvent.KEYCODE_POWER)
                || (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                || (keyCode == KeyEvent.KEYCODE_CAMERA)) {
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return false;
    }
}
