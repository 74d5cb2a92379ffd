package com.vx.ui.dialpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vibeplus.app.R;
import com.vx.c.AccountDb;
import com.vx.d.SipAccount;
import com.vx.ui.Home;
import com.vx.ui.incall.InCallCardActivity;
import com.vx.utils.Preferences;

import vx.plt.SWIGTYPE_p__VX_ERROR;
import vx.plt.VoxEngine;

/**
 * The Numpad tab: a number and Call. The balance label shows the account's balance after a call.
 */
public class DialerActivity extends Activity {
	public static TextView balanceView;
	public static boolean isIncomingCall;

	private EditText numberField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer);
		numberField = (EditText) findViewById(R.id.number);
		balanceView = (TextView) findViewById(R.id.balance);
		findViewById(R.id.btn_call).setOnClickListener(v -> call());
	}

	private void call() {
		String number = numberField.getText().toString().trim();
		if (number.length() == 0) {
			Toast.makeText(this, "Enter a number", Toast.LENGTH_SHORT).show();
			return;
		}
		Preferences prefs = new Preferences(this);
		AccountDb accountDb = new AccountDb(this);
		accountDb.open();
		SipAccount account = accountDb.getAccount(prefs.getInt("AccountID"));
		accountDb.close();
		Home.callType = 2;
		isIncomingCall = false;
		int callId = VoxEngine.JNI_VX_MakeCall(prefs.getInt("AccID"),
				"sip:" + number + "@" + (account == null ? "" : account.getDomain()), new SWIGTYPE_p__VX_ERROR());
		if (callId < 0) {
			Toast.makeText(this, "The call could not be placed", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(this, InCallCardActivity.class);
		intent.putExtra("ISCall", "outgoing");
		intent.putExtra("ContactNum", number);
		intent.putExtra("callID", callId);
		startActivity(intent);
	}
}
