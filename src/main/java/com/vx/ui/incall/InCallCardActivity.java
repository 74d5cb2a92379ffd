package com.vx.ui.incall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vibeplus.app.R;
import com.vx.ui.Home;
import com.vx.utils.Preferences;

import vx.plt.SWIGTYPE_p__VX_ERROR;
import vx.plt.VX_CallInfo;
import vx.plt.VoxEngine;

/**
 * The screen of one call: who it is with, Answer (incoming only), Hang up, the speaker and the
 * running duration once connected. It closes when Home reports the call's end (state 6).
 */
public class InCallCardActivity extends Activity {
	public static long callStartTime;

	private int callId;
	private TextView statusView;
	private View answerButton;
	private final SWIGTYPE_p__VX_ERROR error = new SWIGTYPE_p__VX_ERROR();

	private final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getIntExtra("callID", -1) != callId) {
				return;
			}
			int status = intent.getIntExtra("callStatus", 0);
			if (status == 5) {
				onConnected();
			} else if (status == 6) {
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incall);
		callId = getIntent().getIntExtra("callID", -1);
		boolean incoming = "income".equals(getIntent().getStringExtra("ISCall"));
		callStartTime = System.currentTimeMillis();
		((TextView) findViewById(R.id.contact)).setText(getIntent().getStringExtra("ContactNum"));
		statusView = (TextView) findViewById(R.id.call_status);
		statusView.setText(incoming ? "Incoming call" : "Calling...");

		answerButton = findViewById(R.id.btn_answer);
		answerButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
		if (incoming) {
			// An incoming call counts as missed (3) until it is answered (1).
			Home.callType = 3;
		}
		answerButton.setOnClickListener(v -> {
			Home.callType = 1;
			answerButton.setVisibility(View.GONE);
			VoxEngine.JNI_VX_AnswerCall(callId, 200, error);
		});
		findViewById(R.id.btn_hangup).setOnClickListener(v -> VoxEngine.JNI_VX_ReleaseCall(callId, error));

		final Preferences prefs = new Preferences(this);
		CheckBox speaker = (CheckBox) findViewById(R.id.speaker);
		speaker.setOnCheckedChangeListener((box, checked) -> {
			prefs.putBoolean("incallspeaker", checked);
			((AudioManager) getSystemService(AUDIO_SERVICE)).setSpeakerphoneOn(checked);
		});
		speaker.setChecked(prefs.getBoolean("incallspeaker"));

		registerReceiver(statusReceiver, new IntentFilter(getPackageName() + ".CallStatus"));
		// An outgoing call may be connected before this screen is up.
		VX_CallInfo info = new VX_CallInfo();
		if (VoxEngine.JNI_VX_GetCallInfo(callId, info, error) == 0 && info.getCallState() == 5) {
			onConnected();
		}
	}

	private void onConnected() {
		if (Home.callTimer != null) {
			Home.callTimer.start(statusView);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusReceiver);
		super.onDestroy();
	}
}
