/*
 * Base for the UI tests. Each test begins with the engine shut down, then uses login to reach a
 * registered Home, and ring or the app's own buttons to start calls. startedActivity brings up
 * whatever screen the app asked for, and waitFor bridges the main looper and the app's background
 * threads. The helpers share app and started.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vibeplus.app.R;
import com.vx.ui.incall.InCallCardActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import vx.plt.VoxEngine;

/** What the tests share: a fresh engine stand-in, a logged-in Home, waiting for background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * A SIP address with a quoted display name. The tests expect the in-call screen to show the
	 * display name and Recents to log the user part, 1001.
	 */
	static final String FRONT_DESK = "\"Front Desk\" <sip:1001@host>";

	protected Application app;
	/** The controller of the activity that startedActivity brought up last. */
	protected ActivityController<?> started;

	@Before
	public void resetEngine() {
		app = RuntimeEnvironment.getApplication();
		// Runs before every test. The engine's maps and Home.activeCallIds are static, so without
		// this the calls and accounts of one test would carry into the next.
		VoxEngine.JNI_VX_ShutdownApp(null);
		Home.activeCallIds.clear();
	}

	/** Runs the main looper until the condition holds, while background threads do their part. */
	protected static void waitFor(BooleanSupplier condition) {
		// Allows at most 500 rounds of a 10 ms sleep, about five seconds, before the final assert
		// fails. The condition is checked first, so one that already holds returns at once. idle
		// only runs tasks that are already due and never moves the clock.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the app asked to start last, brought up as Android would. */
	protected <T extends Activity> T startedActivity(Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Kept so a test can later destroy this activity or send it a new intent. Every call
		// overwrites it.
		started = controller;
		return controller.get();
	}

	/** The far end calls in; gives the in-call screen that the app opens for it. */
	protected InCallCardActivity ring() {
		// ring returns the engine's call id. idle lets the app handle the incoming call and ask
		// for the in-call screen.
		VoxEngine.ring(FRONT_DESK);
		idle();
		return startedActivity(InCallCardActivity.class);
	}

	/** The notification the app posts under the id, or null. */
	protected Notification notification(int id) {
		// Id 1 is NotificationService's status notification and id 2 its missed-call notification.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** Logs in through the login screen and waits for Home to have registered the account. */
	protected Home login(String username, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.domainField.setText("sip.example.test");
		login.findViewById(R.id.btn_save).performClick();
		Home home = startedActivity(Home.class);
		// Also waiting for the StartSip thread to end means the registration work has finished,
		// not just the status being written, before the test goes on.
		waitFor(() -> "Registered".equals(Home.prefs.getString("Registration")) && Thread.getAllStackTraces()
				.keySet().stream().noneMatch(t -> t.getName().equals("StartSip")));
		return home;
	}
}
