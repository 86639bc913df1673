/*
 * Takes the user through drawing an unlock pattern, confirming it, and saving it under "pass" in
 * the private "newpref" preferences before opening SecurityQues with the extra "confirm". Before
 * its own layout appears, onCreate checks whether a pattern is already stored and, if so, also
 * starts OldPassword on top. Each finished drawing runs through doCreatePattern, which keeps the
 * first drawing in lastPattern and matches later ones to it by SHA-1 string. confirmButtonAction
 * moves from "Continue" to "Confirm" and then saves. lastPattern and the button's label and
 * enabled state tie the listener, doCreatePattern and the button handler to one sequence.
 */
package com.quavetia.water.drop.lock.screen.pattren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.quavetia.water.drop.lock.screen.R;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternUtils;
import com.quavetia.water.drop.lock.screen.pattren.view.PatternView;

import java.util.ArrayList;
import java.util.List;

public class AddPattern extends LockPattern  {

    /**
     * Its label marks the step, "Continue" for the first drawing and "Confirm" afterwards. It is
     * enabled only while an accepted drawing is showing.
     */
    private  Button confirmButton;

    /**
     * First accepted drawing. It stays null until a drawing of four or more cells arrives, and it
     * is dropped when a new drawing starts during the "Continue" step.
     */
    List<PatternView.Cell> lastPattern;
/**
 * Most recent pattern string saved to preferences, kept static so every instance shares it.
 */
public static String save;

    /**
     * Overwritten on each onCreate and holds the latest instance.
     */
    public static Activity fa;

RelativeLayout mainLayout;
    SharedPreferences prefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context mContext = getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("newpref", Context.MODE_PRIVATE);
       // A null result means no pattern was ever saved, and the value "clear" is handled the same
       // way. Only another stored value opens OldPassword.
       String restoredText = prefs.getString("pass", null);

        // A pattern already exists: ask for the old one first
        if (restoredText != null) {
            if(!restoredText.equals("clear")){
                // startActivity does not stop this method. The layout below is still built, and
                // this screen sits under OldPassword.
                Intent in=new Intent(this,OldPassword.class);
                startActivity(in);
            }
        }

        setContentView(R.layout.wdinsert_pattern);
        Log.d("invew","invew");
        setLockTextInfo(R.id.lock_text_info);
        setLockPatternView(R.id.lock_pattern_view);
        fa = this;

        // findViewById can find the button only after setContentView has inflated the layout.
        confirmButton = (Button) findViewById(R.id.insert_pattern_continue);
        lockTextInfo.setText("Draw Pattern here");
        lockPatternView.setOnPatternListener(mPatternViewListener);



        mainLayout=(RelativeLayout)findViewById(R.id.main_lay);
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);




        String theme_setting = prefrences.getString("CHK_THEME", "");


        // Anything other than a built-in theme number is a Base64-encoded custom image
        if (!theme_setting.equals("1")&&!theme_setting.equals("2")&&!theme_setting.equals("3")
                &&!theme_setting.equals("4")&&!theme_setting.equals("5")&&!theme_setting.equals("6")
                &&!theme_setting.equals("7")&&!theme_setting.equals("8")&&!theme_setting.equals("9")
                &&!theme_setting.equals("10")&&!theme_setting.equals("11")&&!theme_setting.equals("12")
                &&!theme_setting.equals("13")&&!theme_setting.equals("14")&&!theme_setting.equals("15")
                &&!theme_setting.equals("16")&&!theme_setting.equals("17")&&!theme_setting.equals("18")&&!theme_setting.equals("19")&&!theme_setting.equals("20")) {
            Bitmap bitmap=null;

            BitmapDrawable background=null;
            try {
                // Decoding errors are swallowed and leave bitmap null, which picks wdimg17 below.
                // Bytes that are not an image also give a null bitmap.
                bitmap=decodeBase64(prefrences.getString("CHK_THEME", null));
                background=new BitmapDrawable(getResources(),bitmap);

            } catch (Exception e) {

            }

            if(bitmap!=null){

                mainLayout.setBackground(background);

            }else{
                mainLayout.setBackgroundResource(R.drawable.wdimg17);

            }

        }else{
            // Only "1" to "20" reach here, and each maps to the drawable with the same suffix, for
            // example "12" to wdimg12.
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


    }

    /**
     * These lifecycle overrides only call super and add no behaviour.
     */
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

       super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


    /**
     * Under four cells the drawing is shown Wrong and cleared. The first accepted drawing is
     * copied into lastPattern and enables the button. After that, a drawing enables the button
     * only when its SHA-1 string equals that of lastPattern. Example: 2 cells are rejected; 6
     * cells are stored; after Continue, the same 6 cells enable Confirm, while any other 6 cells
     * show Wrong and keep it disabled.
     */
    private void doCreatePattern(List<PatternView.Cell> pattern) {
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
        } else if (lastPattern == null) {
            // Holds its own list of the cells instead of the list handed in by the listener.
            lastPattern = new ArrayList<PatternView.Cell>();
            lastPattern.addAll(pattern);
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.wdbtn_normal_selector);

        } else {
            // Equality is decided on the PatternUtils hash strings, not on the cell lists.
            if (PatternUtils.patternToSha1(lastPattern).equals(PatternUtils.patternToSha1(pattern))) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.wdbtn_normal_selector);
            } else {
                // The wrong drawing stays visible in Wrong mode until onPatternStart resets it to
                // Correct.
                lockTextInfo.setText("Confirm Pattern here");
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.wdcont);

                lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            }


        }
    }


    /**
     * On the "Continue" label, it clears the view and enters the "Confirm" step while keeping
     * lastPattern for the comparison. On the "Confirm" label, it saves lastPattern, which by then
     * matches the latest drawing because only a match re-enables the button in this step.
     */
    public void confirmButtonAction(View view) {
        if ("Continue".equals(confirmButton.getText())) {
            lockPatternView.clearPattern();
            lockTextInfo.setText("Confirm Pattern here");
            confirmButton.setText("Confirm");
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.wdbtn_normal_selector);
        } else {
            save = PatternUtils.patternToString(lastPattern);
            Context mContext = getApplicationContext();
            SharedPreferences prefs = mContext.getSharedPreferences("newpref", Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = prefs.edit();
            // the pattern is saved under the name 'pass' in shared preference
            edt.putString("pass", save);
            // commit writes synchronously, so "pass" is stored before SecurityQues opens.
            edt.commit();
Intent intent=new Intent(AddPattern.this,SecurityQues.class);
// "confirm" tells SecurityQues which screen started it; AddNewPattern sends "notconfirm".
intent.putExtra("from","confirm");
            // The activity is not finished and remains beneath SecurityQues on the back stack.
            startActivity(intent);

        }

    }

    /**
     * Leaves without saving. Preferences change only when the Confirm step completes.
     */
    public void cancelButtonAction(View view) {
        finish();

    }

    /**
     * Work happens only in the start and detected callbacks; the other three callbacks are empty.
     */
    private final PatternView.OnPatternListener mPatternViewListener = new PatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {

            // Removes the Wrong colouring of an earlier drawing and disables the button until this
            // drawing is judged.
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Correct);
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.wdcont);
            // During "Continue" a fresh drawing replaces the first, so lastPattern is cleared.
            // During "Confirm" it is kept to compare against.
            if ("Continue".equals(confirmButton.getText())) {
                lastPattern = null;
            }
        }

        @Override
        public void onPatternDetected(List<PatternView.Cell> pattern) {
            doCreatePattern(pattern);

        }

        @Override
        public void onPatternCellAdded(List<PatternView.Cell> pattern) {
        }

        @Override
        public void onPatternCellAdded(List<PatternView.Cell> pattern, MotionEvent event) {

        }

        @Override
        public void onPatternCleared() {
        }
    };
    /**
     * Turns Base64 text, decoded with DEFAULT flags, into a Bitmap from all of its bytes. It
     * returns null when the bytes are not an image and passes decoding errors to the caller.
     */
    public static Bitmap decodeBase64(String input) throws Exception {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);



    }
}
