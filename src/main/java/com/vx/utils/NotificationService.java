/*
 * Runs as a started, unbound service that keeps one ongoing status notification under STATUS_ID
 * and, on request, posts a missed-call notification under MISSED_CALL_ID. The status text is
 * rebuilt from the "Registration" preference on each start command and after each call. Other code
 * reaches the running service through the static instance, which is set only between onCreate and
 * onDestroy. Both notifications come from the same builder helper.
 */
package com.vx.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vibeplus.app.R;
import com.vx.ui.Home;

/**
 * Keeps an ongoing notification with the registration status while the app runs, and posts
 * missed-call notifications that open Home on its Recents tab.
 */
public class NotificationService extends Service {
	/**
	 * Separate ids keep the two notifications apart: a new status replaces the old status, and a
	 * new missed call replaces the previous missed call.
	 */
	static final int STATUS_ID = 1;
	static final int MISSED_CALL_ID = 2;

	private static NotificationService instance;

	/**
	 * Null before onCreate and after onDestroy, so callers must check the result before using it.
	 */
	public static NotificationService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showStatus();
		// With START_STICKY the system may restart the service with a null intent, which is
		// harmless because showStatus never reads the intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Only the status notification is removed; a posted missed-call notification stays.
		cancelNotification();
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	public void onCallEnded() {
		// The status text is read from preferences again, so a registration state written during
		// the call shows here.
		showStatus();
	}

	public void cancelNotification() {
		manager().cancel(STATUS_ID);
	}

	public void showMissedCallNotification(String number) {
		// NEW_TASK is required to start an activity from outside an activity. SINGLE_TOP lets a
		// Home already on top receive the intent through onNewIntent instead of opening a second
		// copy.
		Intent intent = new Intent(this, Home.class)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every missed call reuse one PendingIntent,
		// updated to the latest intent. Auto-cancel removes the notification once it is tapped.
		manager().notify(MISSED_CALL_ID, builder("Missed call", number)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setAutoCancel(true).build());
	}

	private void showStatus() {
		// A "Registration" value that was never stored reads as "", which gives an empty status
		// line. Ongoing keeps the user from swiping the notification away.
		manager().notify(STATUS_ID, builder(getString(R.string.app_name),
				new Preferences(this).getString("Registration")).setOngoing(true).build());
	}

	private Notification.Builder builder(String title, String text) {
		return new Notification.Builder(this).setSmallIcon(R.drawable.tab_dialer_on)
				.setContentTitle(title).setContentText(text);
	}

	private NotificationManager manager() {
		return (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
}
