/*
 * Runs from the command line through main, which runs this class's one test under JUnit. The test
 * resolves the package's launch intent, builds that activity, and prints its class, its title and
 * the titles of the list rows shown.
 */
package com.quavetia.water.drop.lock.screen;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's launcher activity under Robolectric and prints what its screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	public static void main(String[] args) {
		// Set before the runner starts, because the runner reads it when it loads.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		// The exit status is 0 only when the test passes.
		System.exit(JUnitCore.runClasses(LaunchApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The class is taken from the launch intent, so the printout follows whatever the manifest
		// names as launcher.
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
		System.out.println("Opened " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Only rows that have been laid out are children, so rows below the screen are not
		// printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(android.R.id.title);
			System.out.println("  " + title.getText());
		}
	}
}
