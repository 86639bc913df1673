package com.quavetia.water.drop.lock.screen.pattren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavetia.water.drop.lock.screen.R;

/**
 * The security question. From "confirm" (AddPattern) or "notconfirm" (AddNewPattern) a pattern has
 * just been saved: the answer is kept, the pattern lock is chosen and the pattern screen closes.
 * From "show" (PatternActive) or "newold" (OldPassword) the pattern is forgotten: the right answer
 * clears the lock, or lets a new pattern be drawn.
 */
public class SecurityQues extends Activity {

    EditText answer;
    String from;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdsecurity);
        answer = (EditText) findViewById(R.id.answer);
        from = getIntent().getStringExtra("from");
        prefs = getSharedPreferences("newpref", Context.MODE_PRIVATE);
    }

    public void saveButtonAction(View view) {
        String text = answer.getText().toString();
        if (from.equals("confirm") || from.equals("notconfirm")) {
            prefs.edit().putString("answer", text).commit();
            getSharedPreferences("type", Context.MODE_PRIVATE).edit().putString("choose", "pattren").commit();
            (from.equals("confirm") ? AddPattern.fa : AddNewPattern.fa).finish();
        } else if (!text.equals(prefs.getString("answer", null))) {
            Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show();
            return;
        } else if (from.equals("show")) {
            prefs.edit().putString("pass", "clear").commit();
            PatternActive.fa.finish();
        } else {
            startActivity(new Intent(this, AddNewPattern.class));
            OldPassword.fa.finish();
        }
        finish();
    }
}
