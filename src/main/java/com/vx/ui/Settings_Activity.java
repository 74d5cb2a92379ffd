package com.vx.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.vibeplus.app.R;
import com.vx.c.AccountDb;
import com.vx.d.SipAccount;

/**
 * The Settings tab: the saved account in the login form, and "Do not disturb" (pref dnd). Saving
 * registers the account again.
 */
public class Settings_Activity extends LoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.account_form).setOnTouchListener(new SettingsTouchListener(this));
		showPasswordCheckBox.setOnCheckedChangeListener(new SettingsPasswordToggleListener(this));
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn_save)).setText("Save");

		CheckBox dndCheckBox = (CheckBox) findViewById(R.id.dnd);
		dndCheckBox.setVisibility(View.VISIBLE);
		dndCheckBox.setChecked(prefs.getBoolean("dnd"));
		dndCheckBox.setOnCheckedChangeListener((box, checked) -> prefs.putBoolean("dnd", checked));

		AccountDb accountDb = new AccountDb(this);
		accountDb.open();
		SipAccount account = accountDb.getAccount(prefs.getInt("AccountID"));
		accountDb.close();
		if (account != null) {
			usernameField.setText(account.getUsername());
			passwordField.setText(account.getPassword());
			domainField.setText(account.getDomain());
		}
	}

	@Override
	void showMessage(String message, boolean network) {
		messageDialog = SplashActivity.showMessageDialog(getParent() == null ? this : getParent(), message, "OK",
				network ? new SettingsDialogDismissListener(this) : new SettingsErrorDismissListener(this), null, null);
	}

	@Override
	void onSaved() {
		// settingslogin makes refreshRegistration unregister the old account and register this one.
		prefs.putBoolean("settingslogin", true);
		Home.getInstance().refreshRegistration();
		showMessage("Settings saved", true);
	}
}
