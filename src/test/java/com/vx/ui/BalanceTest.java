/*
 * Checks the balance label on the Numpad after calls. The app fetches the balance from
 * BALANCE_URL, which each test points at a local BalanceServer holding one account. A matching
 * password shows the balance, a refused one empties the label, and an incoming call leaves the
 * label hidden.
 */
package com.vx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vibeplus.app.R;
import com.vx.ui.dialpad.DialerActivity;
import com.vx.ui.incall.InCallCardActivity;
import com.vx.utils.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.time.Duration;

import balance.BalanceServer;

public class BalanceTest extends AppTest {
	private HttpServer server;

	@Before
	public void startServer() throws IOException {
		// Port 0 lets the system choose a free port, and the real one is read back from the
		// server. The account entry matches the user and password that dial logs in with, so
		// "secret" gets 12.50 and "wrong" is refused.
		server = BalanceServer.start(0, "alice:secret:12.50");
		HttpUtils.BALANCE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/balance";
	}

	@After
	public void stopServer() {
		// Stopping with no delay frees the port before the next test.
		server.stop(0);
	}

	/** Talks for two seconds, hangs up and gives the Numpad's balance label once it is shown. */
	private static TextView balanceAfterCall(InCallCardActivity inCall) {
		// Moving the clock forward two seconds gives the call two seconds of duration before the
		// hangup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		inCall.findViewById(R.id.btn_hangup).performClick();
		// The fetch runs on a background thread, so the test waits for the label instead of idling
		// once.
		waitFor(() -> DialerActivity.balanceView.getVisibility() == View.VISIBLE);
		return DialerActivity.balanceView;
	}

	private InCallCardActivity dial(String password) {
		Home home = login("alice", password);
		// tab2 holds the Numpad.
		DialerActivity dialer = (DialerActivity) home.getLocalActivityManager().getActivity("tab2");
		((TextView) dialer.findViewById(R.id.number)).setText("5551234");
		dialer.findViewById(R.id.btn_call).performClick();
		return startedActivity(InCallCardActivity.class);
	}

	@Test
	public void outgoingCallShowsTheServersBalance() {
		assertEquals("Bal: 12.50", balanceAfterCall(dial("secret")).getText().toString());
	}

	@Test
	public void refusedBalanceEmptiesTheLabel() {
		assertEquals("", balanceAfterCall(dial("wrong")).getText().toString());
	}

	@Test
	public void incomingCallFetchesNoBalance() throws InterruptedException {
		login("alice", "secret");
		InCallCardActivity inCall = ring();
		inCall.findViewById(R.id.btn_answer).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		inCall.findViewById(R.id.btn_hangup).performClick();
		// Gives any background fetch time to finish and post its result before idle runs. A label
		// that is still GONE shows that no fetch was made.
		Thread.sleep(300);
		idle();
		assertEquals(View.GONE, DialerActivity.balanceView.getVisibility());
	}
}
