/*
 * Covers the splash screen's three paths. Offline, it shows a dialog and opens Login once a
 * connectivity broadcast arrives. Logged in, it copies the phone's contacts behind a loading
 * dialog and opens Home. Back during the splash stops the launch. PhoneContacts answers the
 * contacts query in the second test.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.app.ListActivity;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LaunchTest extends AppTest {

	/** The phone's contacts, as the system's contacts provider would give them. */
	public static class PhoneContacts extends ContentProvider {
		/**
		 * Every query returns the same single row of two values, name then number, under the
		 * caller's projection. MatrixCursor.addRow throws unless that projection has exactly two
		 * columns. The uri, selection and order are ignored, and all writes do nothing.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Ann Lee", "5551234" });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void offlineWaitsForTheNetworkThenOpensLogin() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same network can be restored later in the test.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The offline dialog offers Settings and Exit.
		assertEquals("Settings", ((TextView) dialog.findViewById(R.id.btn_alert_ok)).getText());
		assertEquals("Exit", ((TextView) dialog.findViewById(R.id.btn_alert_cancel)).getText());

		// The system reports connectivity; the app's receiver passes it on as NetworkStatus.
		shadowOf(cm).setActiveNetworkInfo(online);
		// CONNECTIVITY_ACTION reaches the app's receiver, which checks the active network again.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(splash.isFinishing());
		// islogin was never stored, so it reads false and the splash opens Login.
		startedActivity(LoginActivity.class);
	}

	@Test
	public void loggedInLaunchCopiesContactsAndOpensHome() {
		// Routes the app's contacts queries to PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		new Preferences(app).putBoolean("islogin", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Once the splash delay has passed, the loading dialog shows while the contacts are copied
		// in the background, hence the waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
		assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
		waitFor(splash::isFinishing);

		Home home = startedActivity(Home.class);
		home.getTabHost().setCurrentTab(2);
		ListActivity contacts = (ListActivity) home.getLocalActivityManager().getActivity("tab3");
		// Each contact shows as its name, a newline, then its number.
		assertEquals("Ann Lee\n5551234", contacts.getListAdapter().getItem(0));
	}

	@Test
	public void backOnTheSplashStopsTheLaunch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Back before the delay ends sets launchBlocked, so nothing is started once the delay
		// passes.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS));
		assertTrue(splash.launchBlocked);
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
