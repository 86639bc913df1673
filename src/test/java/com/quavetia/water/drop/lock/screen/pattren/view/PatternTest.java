/*
 * Tests the pattern lock end to end. A pattern drawn twice on AddPattern is saved as digit text
 * under "newpref"/"pass", and the security answer then chooses "pattren". A short or different
 * pattern is shown Wrong. The saved pattern unlocks PatternActive, and the old pattern opens
 * AddNewPattern. The right answer either clears a forgotten pattern or allows a new one. The last
 * test checks the digit mapping, the hash and repeated cells.
 */
package com.quavetia.water.drop.lock.screen.pattren.view;

import static com.quavetia.water.drop.lock.screen.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavetia.water.drop.lock.screen.R;
import com.quavetia.water.drop.lock.screen.Reciever;
import com.quavetia.water.drop.lock.screen.pattren.AddNewPattern;
import com.quavetia.water.drop.lock.screen.pattren.AddPattern;
import com.quavetia.water.drop.lock.screen.pattren.OldPassword;
import com.quavetia.water.drop.lock.screen.pattren.PatternActive;
import com.quavetia.water.drop.lock.screen.pattren.SecurityQues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PatternTest {

	/**
	 * L runs down the left column and along the bottom row; Z runs along the top row, through the
	 * centre 4 and along the bottom row.
	 */
	static final int[] L = { 0, 3, 6, 7, 8 }, Z = { 0, 1, 2, 4, 6, 7, 8 };

	static PatternView grid(Activity screen) {
		return (PatternView) screen.findViewById(R.id.lock_pattern_view);
	}

	static Button button(Activity screen) {
		return (Button) screen.findViewById(R.id.insert_pattern_continue);
	}

	/** Draws the pattern, Continue, draws it again, Confirm; returns the question that opens. */
	static SecurityQues setPattern(Activity screen, int[] pattern, String from) {
		// Continue must be enabled after each drawing, or the click would do nothing.
		draw(grid(screen), pattern);
		assertTrue(button(screen).isEnabled());
		button(screen).performClick();
		draw(grid(screen), pattern);
		assertTrue(button(screen).isEnabled());
		button(screen).performClick();
		// SecurityQues opens only if the two drawings matched.
		SecurityQues question = next(SecurityQues.class);
		assertEquals(from, question.getIntent().getStringExtra("from"));
		return question;
	}

	static void answer(SecurityQues question, String text) {
		((EditText) question.findViewById(R.id.answer)).setText(text);
		click(question, R.id.save);
	}

	static void savePattern(int[] pattern) {
		// Sets up a saved pattern without drawing: the plain digit text as "pass", and "blue" as
		// the answer.
		prefs("newpref").edit().putString("pass", digits(pattern)).putString("answer", "blue").commit();
		prefs("type").edit().putString("choose", "pattren").commit();
	}

	/**
	 * Uses the same row * 3 + column digits as patternToString, so L gives "03678".
	 */
	static String digits(int[] pattern) {
		StringBuilder text = new StringBuilder();
		for (int cell : pattern) {
			text.append(cell);
		}
		return text.toString();
	}

	@Test
	public void aPatternDrawnTwiceIsSavedAndTheAnswerChoosesThePatternLock() {
		tap(launcher(), SET_PATTERN);
		AddPattern screen = next(AddPattern.class);
		SecurityQues question = setPattern(screen, L, "confirm");
		// The pattern is stored before the answer, but the lock type stays unset until the
		// question is answered.
		assertEquals("03678", prefs("newpref").getString("pass", null));
		assertNull(prefs("type").getString("choose", null));
		answer(question, "blue");
		assertEquals("blue", prefs("newpref").getString("answer", null));
		assertEquals("pattren", prefs("type").getString("choose", null));
		// Answering closes AddPattern as well as the question.
		assertTrue(screen.isFinishing());
		assertTrue(question.isFinishing());
	}

	@Test
	public void aShortOrDifferentPatternIsWrongAndConfirmStaysOff() {
		tap(launcher(), SET_PATTERN);
		AddPattern screen = next(AddPattern.class);
		// Three cells are refused: the grid turns Wrong and Continue stays off.
		draw(grid(screen), 0, 1, 2);
		assertEquals(PatternView.DisplayMode.Wrong, grid(screen).displayMode);
		assertFalse(button(screen).isEnabled());
		draw(grid(screen), L);
		assertEquals(PatternView.DisplayMode.Correct, grid(screen).displayMode);
		button(screen).performClick();
		// The second drawing differs from the first, so Confirm stays off and nothing is stored.
		draw(grid(screen), Z);
		assertEquals(PatternView.DisplayMode.Wrong, grid(screen).displayMode);
		assertFalse(button(screen).isEnabled());
		assertNull(prefs("newpref").getString("pass", null));
	}

	@Test
	public void theSavedPatternUnlocks() {
		savePattern(L);
		prefs(null).edit().putBoolean(Reciever.LOCK, true).commit();
		new Reciever().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SCREEN_OFF));
		PatternActive lock = next(PatternActive.class);
		draw(grid(lock), Z);
		assertEquals(PatternView.DisplayMode.Wrong, grid(lock).displayMode);
		assertFalse(lock.isFinishing());
		// A two-cell drawing also sets the info text to the wrong-pattern message.
		draw(grid(lock), 4, 5);
		assertEquals("Wrong Pattern,try again!", ((TextView) lock.findViewById(R.id.lock_text_info)).getText().toString());
		draw(grid(lock), L);
		assertTrue(lock.isFinishing());
	}

	@Test
	public void theLockHoldsTheHomeKeyAndIgnoresBackButKillCallsAndClearEndIt() {
		// With no saved pattern, PatternActive finishes as soon as it starts.
		assertTrue(Robolectric.buildActivity(PatternActive.class).setup().get().isFinishing());
		savePattern(L);
		checkLockHoldsAndEnds(PatternActive.class);
		// "clear" is what a right answer from "show" stores, and it also ends the lock at once.
		prefs("newpref").edit().putString("pass", "clear").commit();
		assertTrue(Robolectric.buildActivity(PatternActive.class).setup().get().isFinishing());
	}

	@Test
	public void theOldPatternLetsANewOneBeSaved() {
		savePattern(L);
		tap(launcher(), SET_PATTERN);
		next(AddPattern.class);
		// With a pattern saved, Set pattern opens AddPattern, which then opens OldPassword to
		// check the old pattern.
		OldPassword old = next(OldPassword.class);
		draw(grid(old), Z);
		assertEquals(PatternView.DisplayMode.Wrong, grid(old).displayMode);
		assertFalse(old.isFinishing());
		draw(grid(old), L);
		assertTrue(old.isFinishing());
		AddNewPattern screen = next(AddNewPattern.class);
		SecurityQues question = setPattern(screen, Z, "notconfirm");
		// Z is stored as 0124678.
		assertEquals("0124678", prefs("newpref").getString("pass", null));
		answer(question, "blue");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theRightAnswerClearsAForgottenPatternAndAWrongOneDoesNot() {
		savePattern(L);
		PatternActive lock = Robolectric.buildActivity(PatternActive.class).setup().get();
		// Cancel on the lock opens the question with "show".
		click(lock, R.id.insert_pattern_cancel);
		SecurityQues question = next(SecurityQues.class);
		assertEquals("show", question.getIntent().getStringExtra("from"));
		answer(question, "red");
		assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
		// A wrong answer leaves both screens open and the saved pattern unchanged.
		assertFalse(lock.isFinishing() || question.isFinishing());
		assertEquals("03678", prefs("newpref").getString("pass", null));
		answer(question, "blue");
		assertEquals("clear", prefs("newpref").getString("pass", null));
		assertTrue(lock.isFinishing() && question.isFinishing());
	}

	@Test
	public void theRightAnswerOnTheOldPatternScreenOpensANewPattern() {
		savePattern(L);
		OldPassword old = Robolectric.buildActivity(OldPassword.class).setup().get();
		// Cancel on OldPassword opens the question with "newold".
		click(old, R.id.insert_pattern_cancel);
		SecurityQues question = next(SecurityQues.class);
		assertEquals("newold", question.getIntent().getStringExtra("from"));
		answer(question, "blue");
		next(AddNewPattern.class);
		assertTrue(old.isFinishing());
	}

	@Test
	public void aPatternKeepsEachCellOnceInDrawingOrderAndHashesItsText() {
		List<PatternView.Cell> pattern = PatternUtils.stringToPattern("03678");
		assertEquals("03678", PatternUtils.patternToString(pattern));
		// Index 2 is the digit 6, which is row 2, column 0.
		assertEquals(2, pattern.get(2).row);
		assertEquals(0, pattern.get(2).column);
		// The SHA-1 of the text "03678", fixed here so any change to the digit mapping or to the
		// hex format fails the test.
		assertEquals("76d1dabed06c7a234de1caab62e84969e34d770e", PatternUtils.patternToSha1(pattern));
		tap(launcher(), SET_PATTERN);
		AddPattern screen = next(AddPattern.class);
		// Returning to 0 and to 7 adds nothing, because both are already drawn, so this records
		// 03678, the same as L; confirming with L then matches.
		draw(grid(screen), 0, 3, 0, 6, 7, 8, 7);
		button(screen).performClick();
		draw(grid(screen), L);
		button(screen).performClick();
		assertEquals("03678", prefs("newpref").getString("pass", null));
	}
}
