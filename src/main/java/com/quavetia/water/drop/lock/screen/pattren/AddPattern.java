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

    private  Button confirmButton;

    List<PatternView.Cell> lastPattern;
public static String save;

    public static Activity fa;

RelativeLayout mainLayout;
    SharedPreferences prefrences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context mContext = getApplicationContext();
        SharedPreferences prefs = mContext.getSharedPreferences("newpref", Context.MODE_PRIVATE);
       String restoredText = prefs.getString("pass", null);

        // A pattern already exists: ask for the old one first
        if (restoredText != null) {
            if(!restoredText.equals("clear")){
                Intent in=new Intent(this,OldPassword.class);
                startActivity(in);
            }
        }

        setContentView(R.layout.wdinsert_pattern);
        Log.d("invew","invew");
        setLockTextInfo(R.id.lock_text_info);
        setLockPatternView(R.id.lock_pattern_view);
        fa = this;

        confirmButton = (Button) findViewById(R.id.insert_pattern_continue);
        lockTextInfo.setText("Draw Pattern here");
        lockPatternView.setOnPatternListener(mPatternViewListener);



        mainLayout=(RelativeLayout)findViewById(R.id.main_lay);
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);




        String idss = prefrences.getString("CHK_THEME", "");


        // Anything other than a built-in theme number is a Base64-encoded custom image
        if (!idss.equals("1")&&!idss.equals("2")&&!idss.equals("3")
                &&!idss.equals("4")&&!idss.equals("5")&&!idss.equals("6")
                &&!idss.equals("7")&&!idss.equals("8")&&!idss.equals("9")
                &&!idss.equals("10")&&!idss.equals("11")&&!idss.equals("12")
                &&!idss.equals("13")&&!idss.equals("14")&&!idss.equals("15")
                &&!idss.equals("16")&&!idss.equals("17")&&!idss.equals("18")&&!idss.equals("19")&&!idss.equals("20")) {
            Bitmap bmpui=null;

            BitmapDrawable bmd=null;
            try {
                bmpui=decodeBase64(prefrences.getString("CHK_THEME", null));
                bmd=new BitmapDrawable(getResources(),bmpui);

            } catch (Exception e) {

            }

            if(bmpui!=null){

                mainLayout.setBackground(bmd);

            }else{
                mainLayout.setBackgroundResource(R.drawable.wdimg17);

            }

        }else{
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


    private void doCreatePattern(List<PatternView.Cell> pattern) {
        if (pattern.size() < 4) {
            lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
        } else if (lastPattern == null) {
            lastPattern = new ArrayList<PatternView.Cell>();
            lastPattern.addAll(pattern);
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.wdbtn_normal_selector);

        } else {
            if (PatternUtils.patternToSha1(lastPattern).equals(PatternUtils.patternToSha1(pattern))) {
                confirmButton.setEnabled(true);
                confirmButton.setBackgroundResource(R.drawable.wdbtn_normal_selector);
            } else {
                lockTextInfo.setText("Confirm Pattern here");
                confirmButton.setEnabled(false);
                confirmButton.setBackgroundResource(R.drawable.wdcont);

                lockPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
            }


        }
    }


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
            edt.commit();
Intent ed=new Intent(AddPattern.this,SecurityQues.class);
ed.putExtra("from","confirm");
            startActivity(ed);

        }

    }

    public void cancelButtonAction(View view) {
        finish();

    }

    private final PatternView.OnPatternListener mPatternViewListener = new PatternView.OnPatternListener() {

        @Override
        public void onPatternStart() {

            lockPatternView.setDisplayMode(PatternView.DisplayMode.Correct);
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.wdcont);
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
    public static Bitmap decodeBase64(String input) throws Exception {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);



    }
}
