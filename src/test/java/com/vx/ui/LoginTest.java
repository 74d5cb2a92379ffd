/*
 * Checks the login form. Missing fields and a lost network each show the message dialog and start
 * nothing. A complete form saves the login to preferences and the account database and opens Home.
 * The show-password box, touch-to-hide-keyboard and cancel are checked too. form fills in and
 * submits the fields in one step.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.c.AccountDb;
import com.vx.d.SipAccount;
import com.vx.utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTest {

	/**
	 * The fields are set before the click, which validates and submits them.
	 */
	private LoginActivity form(String username, String password, String domain) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.domainField.setText(domain);
		login.findViewById(R.id.btn_save).performClick();
		return login;
	}

	@Test
	public void emptyFieldOrNoNetworkShowsTheMessageDialog() {
		// An empty password alone is enough to refuse. The network is still up here, so this
		// exercises the field check.
		LoginActivity login = form("alice", "", "sip.example.test");
		assertEquals("Please enter username, password and domain",
				((TextView) login.messageDialog.findViewById(R.id.tv_alert_title)).getText());
		login.messageDialog.findViewById(R.id.btn_alert_ok).performClick();
		// OK dismisses and clears messageDialog.
		assertNull(login.messageDialog);

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, even a complete form is refused, with a different message.
		shadowOf(cm).setActiveNetworkInfo(null);
		login = form("alice", "secret", "sip.example.test");
		assertEquals("No network connection",
				((TextView) login.messageDialog.findViewById(R.id.tv_alert_title)).getText());
		login.messageDialog.findViewById(R.id.btn_alert_ok).performClick();
		assertNull(login.messageDialog);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void loginSavesTheAccountAndOpensHome() {
		LoginActivity login = form("alice", "secret", "sip.example.test");
		// LoginActivity finishes itself, and Home is the activity it started.
		assertTrue(login.isFinishing());
		assertEquals(Home.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		Preferences prefs = new Preferences(app);
		assertTrue(prefs.getBoolean("islogin"));
		// The username and password are kept under login_phone and login_password.
		assertEquals("alice", prefs.getString("login_phone"));
		assertEquals("secret", prefs.getString("login_password"));
		AccountDb accountDb = new AccountDb(app);
		// The database is opened for the lookup and closed afterwards.
		accountDb.open();
		// "AccountID" keys the saved database row. The engine's account id is a different key,
		// "AccID", used by the other tests.
		SipAccount account = accountDb.getAccount(prefs.getInt("AccountID"));
		accountDb.close();
		assertEquals("sip.example.test", account.getDomain());
	}

	@Test
	public void showPasswordSwitchesTheFieldTouchHidesTheKeyboardAndCancelCloses() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The password field is focused and the keyboard shown, so the touch has something to
		// hide.
		shadowOf(login).setCurrentFocus(login.passwordField);
		imm.showSoftInput(login.passwordField, 0);
		// A touch down at (2, 2) on the form, with down and event time 0 and no meta state.
		login.findViewById(R.id.account_form).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Each click flips the field between the visible-password and the hidden-password input
		// type.
		login.showPasswordCheckBox.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				login.passwordField.getInputType());
		login.showPasswordCheckBox.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				login.passwordField.getInputType());
		// Cancel finishes the screen.
		login.findViewById(R.id.btn_cancel).performClick();
		assertTrue(login.isFinishing());
	}
}
