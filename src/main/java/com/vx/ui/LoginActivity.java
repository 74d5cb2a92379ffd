package com.vx.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.vibeplus.app.R;
import com.vx.c.AccountDb;
import com.vx.utils.AppSettings;
import com.vx.utils.NetworkUtils;
import com.vx.utils.Preferences;

/**
 * The account form: username, password and domain. Login saves the account and opens Home.
 */
public class LoginActivity extends Activity {
	static final int ACCOUNT_ID = 1;

	Dialog messageDialog;
	EditText usernameField;
	EditText passwordField;
	EditText domainField;
	CheckBox showPasswordCheckBox;
	Preferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.account_form);
		prefs = new Preferences(this);
		usernameField = (EditText) findViewById(R.id.username);
		passwordField = (EditText) findViewById(R.id.password);
		domainField = (EditText) findViewById(R.id.domain);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.show_password);
		findViewById(R.id.btn_save).setOnClickListener(v -> save());
		findViewById(R.id.btn_cancel).setOnClickListener(new LoginCancelListener(this));
		findViewById(R.id.account_form).setOnTouchListener(new LoginTouchListener(this));
		showPasswordCheckBox.setOnCheckedChangeListener(new LoginPasswordToggleListener(this));
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** Checks the form, then stores the account and the prefs the engine and balance read. */
	void save() {
		String username = usernameField.getText().toString().trim();
		String password = passwordField.getText().toString();
		String domain = domainField.getText().toString().trim();
		if (username.length() == 0 || password.length() == 0 || domain.length() == 0) {
			showMessage("Please enter username, password and domain", false);
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)) {
			showMessage("No network connection", true);
			return;
		}
		ContentValues values = new ContentValues();
		values.put("_id", ACCOUNT_ID);
		values.put("username", username);
		values.put("password", password);
		values.put("domain", domain);
		AccountDb accountDb = new AccountDb(this);
		accountDb.open();
		accountDb.insert(AccountDb.TABLE, values);
		accountDb.close();
		prefs.putBoolean("islogin", true);
		prefs.putInt("AccountID", ACCOUNT_ID);
		prefs.putString("login_username", username);
		prefs.putString("login_password", password);
		prefs.putString("login_phone", username);
		prefs.putString("rtrp", AppSettings.RTP_PORT);
		onSaved();
	}

	/** A form error and a network problem each have their own dismiss listener. */
	void showMessage(String message, boolean network) {
		messageDialog = SplashActivity.showMessageDialog(this, message, "OK",
				network ? new LoginDialogDismissListener(this) : new LoginErrorDismissListener(this), null, null);
	}

	void onSaved() {
		startActivity(new Intent(this, Home.class));
		finish();
	}
}
