/*
 * Checks what registration hands the engine and what the app shows for it: the account's URIs,
 * caller id and codec priorities after login, and the status notification following the
 * registration state. It also covers re-registration after a Settings save and after NetworkStatus
 * broadcasts, and how the VPN, prefix and encryption settings in AppSettings reach the engine's
 * encryption object.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Intent;
import android.text.InputType;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.utils.AppSettings;
import com.vx.utils.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;
import java.util.ArrayList;

import vx.plt.VX_AccountInfo;
import vx.plt.VX_ENCRYPT_TYPE;
import vx.plt.VX_VoxAppSSL;
import vx.plt.VoxEngine;

public class RegistrationTest extends AppTest {

	private static VX_AccountInfo registered() {
		// "AccID" holds the engine id of the current account, so this always looks up the latest
		// registration.
		return VoxEngine.accounts.get(Home.prefs.getInt("AccID"));
	}

	private String statusNotificationText() {
		Notification status = notification(1);
		// Null when no status notification is posted.
		return status == null ? null : status.extras.getString(Notification.EXTRA_TEXT);
	}

	@Test
	public void loginRegistersTheAccountAndTheStatusIsShown() {
		Home home = login("alice", "secret");
		assertEquals("sip:alice@sip.example.test", registered().uri);
		assertEquals("sip:sip.example.test", registered().regUri);
		assertEquals("\"alice\"<sip:alice@sip.example.test>", registered().callerId);
		// The key order is compared too: "*" first, then G729/8000/1, which gets priority 255.
		assertEquals(Arrays.asList("*", "G729/8000/1"), new ArrayList<String>(VoxEngine.codecPriorities.keySet()));
		assertEquals(255, (int) VoxEngine.codecPriorities.get("G729/8000/1"));

		// startCommand runs onStartCommand, which posts the status from the stored registration
		// state.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class)
				.create().startCommand(0, 1);
		assertEquals("Registered", statusNotificationText());
		// Run directly, a 403 registration result leads to "Registration failed (403)". The
		// notification changes only when onCallEnded calls showStatus again.
		new RegStateTask(home.new VoxCallbackImpl(), 403, 0).run();
		service.get().onCallEnded();
		assertEquals("Registration failed (403)", statusNotificationText());
		service.get().cancelNotification();
		assertNull(statusNotificationText());
		service.destroy();
	}

	@Test
	public void settingsSaveRegistersTheNewUserAndAnEmptyFieldIsRefused() {
		Home home = login("alice", "secret");
		// Saved to show later that saving Settings removes the old engine account.
		int oldAccId = Home.prefs.getInt("AccID");
		home.getTabHost().setCurrentTab(3);
		Settings_Activity settings = (Settings_Activity) home.getLocalActivityManager().getActivity("tab4");
		assertEquals("alice", settings.usernameField.getText().toString());
		settings.showPasswordCheckBox.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				settings.passwordField.getInputType());

		// An empty password is refused before anything is registered.
		settings.passwordField.setText("");
		settings.findViewById(R.id.btn_save).performClick();
		assertEquals("Please enter username, password and domain",
				((TextView) settings.messageDialog.findViewById(R.id.tv_alert_title)).getText());
		settings.messageDialog.findViewById(R.id.btn_alert_ok).performClick();
		assertNull(settings.messageDialog);

		settings.usernameField.setText("bob");
		settings.passwordField.setText("pw");
		settings.findViewById(R.id.btn_save).performClick();
		// idle lets the re-registration posted by the save run.
		idle();
		assertEquals("Settings saved", ((TextView) settings.messageDialog.findViewById(R.id.tv_alert_title)).getText());
		assertFalse(VoxEngine.accounts.containsKey(oldAccId));
		assertEquals("sip:bob@sip.example.test", registered().uri);
		// The new user and password reach the engine, and the domain stays as it was at login.
		assertEquals("pw", registered().password);
	}

	@Test
	public void networkStatusResetsThenRenewsTheRegistration() {
		login("alice", "secret");
		int oldAccId = Home.prefs.getInt("AccID");
		// The action is prefixed with the package name, and the extra carries true or false.
		String action = app.getPackageName() + ".NetworkStatus";
		app.sendBroadcast(new Intent(action).putExtra("NetworkStatus", false));
		idle();
		// false marks the registration as Registering...; true registers again under a new account
		// id and removes the old one.
		assertEquals("Registering...", Home.prefs.getString("Registration"));
		app.sendBroadcast(new Intent(action).putExtra("NetworkStatus", true));
		idle();
		assertEquals("Registered", Home.prefs.getString("Registration"));
		assertFalse(VoxEngine.accounts.containsKey(oldAccId));
		assertEquals("sip:alice@sip.example.test", registered().uri);
	}

	@Test
	public void vpnPrefixAndEncryptionSettingsReachTheEngine() {
		login("alice", "secret");
		// AppSettings holds static values shared by all tests, so the finally block turns the
		// switches off again.
		AppSettings.ENCRYPTION_TYPE = "new";
		AppSettings.VPN_STATUS = "on";
		AppSettings.VPN_PARAMS = "12-3-1";
		AppSettings.PREFIX_STATUS = "on";
		AppSettings.PREFIX_PARAMS = "2-9-1";
		try {
			// Called directly with 1, bypassing login and Settings.
			Home.registerAccount(1);
			VX_VoxAppSSL ssl = VoxEngine.sipEncryption;
			assertEquals(VX_ENCRYPT_TYPE.NEW, ssl.eType);
			// "12-3-1" gives length 12, starting 3 and diff 1, and vpnTrigger is 1.
			assertEquals(Arrays.asList(1, 12, 3, 1), Arrays.asList(ssl.vpnTrigger, ssl.length, ssl.starting, ssl.diff));
			// "2-9-1" gives noOfPref 2, prefValue 9 and noOfInnerPref 1.
			assertEquals(Arrays.asList(2, 9, 1), Arrays.asList(ssl.noOfPref, ssl.prefValue, ssl.noOfInnerPref));
			assertEquals("sip:127.0.0.1:5060", registered().proxy);

			// With only two VPN parts, the missing diff becomes 0.
			AppSettings.VPN_PARAMS = "12-3";
			Home.registerAccount(1);
			assertEquals(Arrays.asList(12, 3, 0), Arrays.asList(VoxEngine.sipEncryption.length,
					VoxEngine.sipEncryption.starting, VoxEngine.sipEncryption.diff));

			// Fewer than three prefix parts abandon the registration.
			int accounts = VoxEngine.accounts.size();
			AppSettings.PREFIX_PARAMS = "2-9";
			Home.registerAccount(1);
			// The count is compared rather than an id, because no new id exists when the
			// registration stops.
			assertEquals(accounts, VoxEngine.accounts.size());
		} finally {
			AppSettings.ENCRYPTION_TYPE = "off";
			AppSettings.VPN_STATUS = "off";
			AppSettings.PREFIX_STATUS = "off";
		}
	}
}
