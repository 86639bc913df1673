package com.quavetia.water.drop.lock.screen.pattren;

import android.app.Activity;
import android.widget.TextView;

import com.quavetia.water.drop.lock.screen.pattren.view.PatternView;

/**
 * Base of the four pattern screens: holds the line of text and the pattern grid of their layout.
 */
public class LockPattern extends Activity {

    protected TextView lockTextInfo;
    protected PatternView lockPatternView;

    protected void setLockTextInfo(int id) {
        lockTextInfo = (TextView) findViewById(id);
    }

    protected void setLockPatternView(int id) {
        lockPatternView = (PatternView) findViewById(id);
    }
}
