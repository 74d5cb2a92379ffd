/*
 * Drives the app from its launch intent through each activity it starts in turn, then dumps the
 * visible text of the last one. The loop and print share nothing but that final activity.
 */
package com.vx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (mvn -B test -Dtest=Launch): Robolectric hosts the app as a phone would. It opens the
 * launcher's activity, lets each screen run and opens the one it asks for, then prints the screen
 * it reached and that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		while (intent != null) {
			// The started intent must name an explicit component, because its class is loaded by
			// name.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup takes the activity through create, start and resume, and makes it visible.
			screen = Robolectric.buildActivity(type, intent).setup().get();
			// Moving the clock forward two seconds lets delayed work, such as a splash timer, fire
			// and start the next screen.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// Takes the oldest intent the app started and removes it. Null ends the loop, so the
			// last activity built is the one printed.
			intent = shadowOf(app).getNextStartedActivity();
		}
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// An invisible view hides its whole subtree, so its children are skipped as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons are TextViews too, so their labels print. An empty field prints its hint in
			// brackets instead of its text.
			System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		// The instanceof check ends the loop at once for views that are not groups.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
