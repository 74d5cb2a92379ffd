package com.vx.ui.recents;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;

import com.vx.c.CallLogDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The Recents tab: the call log, the latest call first. A RECENTUPDATE broadcast reloads it.
 */
public class RecentsActivity extends ListActivity {
	/** Home.callType values: 1 answered incoming, 2 outgoing, 3 missed. */
	static final String[] CALL_TYPES = { "", "Incoming", "Outgoing", "Missed" };

	private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			load();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".RECENTUPDATE"));
		load();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	void load() {
		List<String> rows = new ArrayList<String>();
		CallLogDb callLogDb = new CallLogDb(this);
		callLogDb.open();
		try (Cursor c = callLogDb.getCallLogs()) {
			while (c.moveToNext()) {
				rows.add(c.getString(0) + "\n" + CALL_TYPES[Integer.parseInt(c.getString(3))] + "  "
						+ DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(c.getString(1))) + "  " + c.getString(2));
			}
		}
		callLogDb.close();
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}
}
