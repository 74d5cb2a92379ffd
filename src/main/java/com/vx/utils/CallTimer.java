package com.vx.utils;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import com.vx.ui.Home;

/**
 * Shows a connected call's running duration in a label, once a second, until stopped.
 */
public class CallTimer implements Runnable {
	private final Handler handler;
	private TextView label;
	private long startedAt;

	public CallTimer(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	public void start(TextView durationLabel) {
		stop();
		label = durationLabel;
		startedAt = SystemClock.elapsedRealtime();
		run();
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		label.setText(Home.formatDuration((SystemClock.elapsedRealtime() - startedAt) / 1000));
		handler.postDelayed(this, 1000);
	}
}
