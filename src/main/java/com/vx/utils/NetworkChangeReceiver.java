package com.vx.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the system's connectivity changes and passes them on to the app's screens as a
 * "<package>.NetworkStatus" broadcast whose NetworkStatus extra tells whether the app is online.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent status = new Intent(context.getPackageName() + ".NetworkStatus");
		status.putExtra("NetworkStatus", NetworkUtils.isNetworkAvailable(context));
		context.sendBroadcast(status);
	}
}
