/*
 * Exercises calls end to end through the engine and the UI: answered and missed incoming calls,
 * busy refusal from Do not disturb, from a second caller or during a GSM call, and outgoing calls
 * from the Numpad. It also checks the Recents rows and the missed-call notification each call
 * leaves. Calls start through VoxEngine.ring or the Numpad button, and their screens come from
 * startedActivity.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.app.Notification;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.ui.dialpad.DialerActivity;
import com.vx.ui.incall.InCallCardActivity;
import com.vx.utils.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import vx.plt.VoxEngine;

public class CallsTest extends AppTest {
	private static String latestRecentsRow(Home home) {
		// Selecting Recents first makes sure its tab activity exists under tab1 before its adapter
		// is read. Row 0 is the latest call.
		home.getTabHost().setCurrentTab(0);
		return (String) ((ListActivity) home.getLocalActivityManager().getActivity("tab1")).getListAdapter().getItem(0);
	}

	@Test
	public void answeredIncomingCallRunsItsTimerTurnsASecondCallerDownAndIsLogged() {
		Home home = login("alice", "secret");
		InCallCardActivity inCall = ring();
		assertEquals("Front Desk", ((TextView) inCall.findViewById(R.id.contact)).getText());
		// The speaker is switched on before answering, and the choice is both applied to
		// AudioManager and stored as "incallspeaker".
		inCall.findViewById(R.id.speaker).performClick();
		assertTrue(((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertTrue(Home.prefs.getBoolean("incallspeaker"));

		inCall.findViewById(R.id.btn_answer).performClick();
		// 65 seconds on the clock reads as 01:05 on the call timer, one minute and five seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		assertEquals("01:05", ((TextView) inCall.findViewById(R.id.call_status)).getText());
		// A second caller is turned down as busy.
		assertFalse(VoxEngine.calls.containsKey(VoxEngine.ring(FRONT_DESK)));
		// No in-call screen was started for the refused caller, and the call id it was given is
		// already absent from calls.
		assertNull(shadowOf(app).getNextStartedActivity());
		inCall.findViewById(R.id.btn_hangup).performClick();
		idle();
		assertTrue(inCall.isFinishing());
		String row = latestRecentsRow(home);
		// The row starts with the number taken from the SIP address and ends with the talk time,
		// 01:05. The message argument prints the row if the assert fails.
		assertTrue(row, row.startsWith("1001\nIncoming") && row.endsWith("01:05"));
	}

	@Test
	public void unansweredIncomingCallIsMissedAndItsNotificationOpensRecents() {
		Home home = login("alice", "secret");
		// Saved now, because startedActivity below replaces started with the in-call controller.
		ActivityController<?> homeController = started;
		// Creating the service sets its instance so the missed call can be posted. The service is
		// never started, so no status notification is shown.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// A caller with no display name shows as the number.
		VoxEngine.ring("sip:1001@host");
		idle();
		InCallCardActivity inCall = startedActivity(InCallCardActivity.class);
		assertEquals("1001", ((TextView) inCall.findViewById(R.id.contact)).getText());
		// Hanging up before answering makes the call a missed one.
		inCall.findViewById(R.id.btn_hangup).performClick();
		idle();
		Notification missed = notification(2);
		// Destroying the service cancels only the status id, so the missed-call notification read
		// above stays valid.
		service.destroy();
		assertEquals("1001", missed.extras.getString(Notification.EXTRA_TEXT));

		// Home opens on the Numpad, tab 1.
		assertEquals(1, home.getTabHost().getCurrentTab());
		// Delivers the notification's intent to the existing Home as a new intent, which is what
		// SINGLE_TOP would do.
		homeController.newIntent(shadowOf(missed.contentIntent).getSavedIntent());
		// The 200 ms let the tab switch posted by Home run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(0, home.getTabHost().getCurrentTab());
		assertTrue(latestRecentsRow(home).startsWith("1001\nMissed"));
	}

	@Test
	public void doNotDisturbTurnsCallsDownAsBusy() {
		Home home = login("alice", "secret");
		// Tab 3 is Settings, held under tab4; its dnd button sets "isbusy".
		home.getTabHost().setCurrentTab(3);
		((Activity) home.getLocalActivityManager().getActivity("tab4")).findViewById(R.id.dnd).performClick();
		int callId = VoxEngine.ring(FRONT_DESK);
		idle();
		assertFalse(VoxEngine.calls.containsKey(callId));
		assertTrue(Home.prefs.getBoolean("isbusy"));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void outgoingCallFromTheNumpadThenHangUp() {
		Home home = login("alice", "secret");
		DialerActivity dialer = (DialerActivity) home.getLocalActivityManager().getActivity("tab2");
		dialer.findViewById(R.id.btn_call).performClick();
		// An empty number is refused with a toast, and no in-call screen opens.
		assertEquals("Enter a number", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());

		((TextView) dialer.findViewById(R.id.number)).setText("5551234");
		dialer.findViewById(R.id.btn_call).performClick();
		InCallCardActivity inCall = startedActivity(InCallCardActivity.class);
		assertEquals("5551234", ((TextView) inCall.findViewById(R.id.contact)).getText());

		inCall.findViewById(R.id.btn_hangup).performClick();
		idle();
		assertTrue(inCall.isFinishing());
		assertTrue(latestRecentsRow(home).startsWith("5551234\nOutgoing"));
	}

	@Test
	public void gsmCallTurnsSipCallsDownAndHoldsTheCurrentOne() {
		login("alice", "secret");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		// While the GSM line rings, a SIP caller is refused and still gets a missed-call
		// notification showing its number.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550000");
		idle();
		assertFalse(VoxEngine.calls.containsKey(VoxEngine.ring(FRONT_DESK)));
		assertEquals("1001", notification(2).extras.getString(Notification.EXTRA_TEXT));
		service.destroy();
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();

		// An outgoing call on the registered account gives the next GSM ring a call to act on.
		int callId = VoxEngine.JNI_VX_MakeCall(Home.prefs.getInt("AccID"), "sip:5551234@sip.example.test", null);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550000");
		idle();
		// A GSM ring holds the SIP call and sets the audio mode to MODE_IN_CALL. Going idle
		// resumes the call in MODE_IN_COMMUNICATION.
		assertTrue(VoxEngine.calls.get(callId).held);
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertFalse(VoxEngine.calls.get(callId).held);
		assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
	}
}
