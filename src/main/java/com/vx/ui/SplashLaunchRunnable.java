/*
 * Picks the splash screen's next step. With showContacts it starts loading contacts. Otherwise it
 * opens the login screen and finishes, but only when launching is not blocked and the activity is
 * not waiting for the network.
 */
package com.vx.ui;

import android.content.Intent;
import android.util.Log;

class SplashLaunchRunnable implements Runnable {
        final SplashActivity activity;
        final boolean showContacts;
        
        SplashLaunchRunnable(SplashActivity activity, boolean showContacts) {
            this.activity = activity;
            this.showContacts = showContacts;
        }

        public void run() {
            if (showContacts) {
                try {
                    // A failure to start contact loading is logged and swallowed, which leaves the
                    // splash screen open.
                    activity.new LoadContactsTask().execute();
                } catch (Exception e) {
                    Log.i(activity.TAG, "Exception in Reading the Contacts");
                    e.printStackTrace();
                }

            } else if (!activity.launchBlocked && !activity.awaitingNetwork) {
                activity.awaitingNetwork = false;
                Intent loginIntent = new Intent(activity, LoginActivity.class);
                if (loginIntent != null) {
                    // The settingslogin preference is reset to false before the login screen
                    // starts.
                    activity.prefs.putBoolean("settingslogin", false);
                    activity.startActivity(loginIntent);
                    activity.finish();
                }
            }
        }
    }
