package com.vx.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vx.utils.NotificationService;

class NetworkStatusReceiver extends BroadcastReceiver {
        final Home home;

        NetworkStatusReceiver(Home home) {
            this.home = home;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as offline.
            if (intent.getBooleanExtra("NetworkStatus", false)) {
                // Back online: the one-shot settingslogin flag makes refreshRegistration
                // unregister and register the account again.
                Home.prefs.putBoolean("settingslogin", true);
                home.refreshRegistration();
            } else {
                Home.prefs.putString("Registration", "Registering...");
                home.startService(new Intent(home, NotificationService.class));
            }
        }
    }
