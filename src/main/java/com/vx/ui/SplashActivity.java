package com.vx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.c.ContactsDb;
import com.vx.utils.NetworkUtils;
import com.vx.utils.Preferences;

/**
 * The launcher. Online, it goes on after a short pause: a logged-in user's contacts are loaded and
 * Home opens, anyone else gets the login screen. Offline, it shows the network dialog and waits
 * for a NetworkStatus broadcast.
 */
public class SplashActivity extends Activity {
	static final long SPLASH_DELAY_MS = 1500;

	public static int currentCallId;
	public static boolean isFirstLaunch = true;

	final String TAG = "SplashActivity";
	Preferences prefs;
	Dialog networkDialog;
	boolean awaitingNetwork;
	boolean launchBlocked;
	private BroadcastReceiver networkReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView title = new TextView(this);
		title.setText(R.string.app_name);
		setContentView(title);
		prefs = new Preferences(this);

		if (NetworkUtils.isNetworkAvailable(this)) {
			new Handler().postDelayed(new SplashLaunchRunnable(this, prefs.getBoolean("islogin")),
					SPLASH_DELAY_MS);
		} else {
			awaitingNetwork = true;
			networkReceiver = new SplashNetworkStatusReceiver(this);
			registerReceiver(networkReceiver, new IntentFilter(getPackageName() + ".NetworkStatus"));
			networkDialog = showMessageDialog(this, "No network connection", "Settings",
					new SplashSettingsListener(this), "Exit", new SplashExitListener(this));
		}
	}

	@Override
	public void onBackPressed() {
		launchBlocked = true;
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}

	/** Shows the app's message dialog. Without a cancel listener the second button is hidden. */
	static Dialog showMessageDialog(Activity activity, String message, String okText,
			View.OnClickListener ok, String cancelText, View.OnClickListener cancel) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.tv_alert_title)).setText(message);
		Button okButton = (Button) dialog.findViewById(R.id.btn_alert_ok);
		okButton.setText(okText);
		okButton.setOnClickListener(ok);
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_alert_cancel);
		if (cancel == null) {
			cancelButton.setVisibility(View.GONE);
		} else {
			cancelButton.setText(cancelText);
			cancelButton.setOnClickListener(cancel);
		}
		dialog.show();
		return dialog;
	}

	/** Copies the phone's contacts into ContactsDb behind the loading dialog, then opens Home. */
	class LoadContactsTask extends AsyncTask<Void, Void, Void> {
		private LoadingDialog loadingDialog;

		@Override
		protected void onPreExecute() {
			loadingDialog = new LoadingDialog(SplashActivity.this);
			loadingDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ContactsDb contactsDb = new ContactsDb(SplashActivity.this);
			contactsDb.open();
			try (Cursor c = getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null)) {
				while (c != null && c.moveToNext()) {
					ContentValues values = new ContentValues();
					values.put("name", c.getString(0));
					values.put("number", c.getString(1));
					contactsDb.insert(ContactsDb.TABLE, values);
				}
			} finally {
				contactsDb.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingDialog.dismiss();
			startActivity(new Intent(SplashActivity.this, Home.class));
			finish();
		}
	}
}
