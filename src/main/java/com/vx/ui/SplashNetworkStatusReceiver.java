/*
 * Handles network status broadcasts for the splash screen. When the NetworkStatus extra is true,
 * it dismisses any network dialog and checks the saved login flag. If the activity was waiting for
 * the network, it clears that wait, then either loads contacts for a logged-in user or opens the
 * login screen and finishes.
 */
package com.vx.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SplashNetworkStatusReceiver extends BroadcastReceiver {
        final SplashActivity activity;
        
        SplashNetworkStatusReceiver(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, and false does nothing.
            boolean state = intent.getBooleanExtra("NetworkStatus", false);

            if (state) {
                try {
                    if (activity.networkDialog != null) {
                        activity.networkDialog.dismiss();
                    }
                    boolean isLoggedIn = activity.prefs.getBoolean("islogin");
                    Log.i(activity.TAG, "is login or not" + isLoggedIn);

                    if (isLoggedIn) {

                        try {

                            // The flag is checked and cleared before the work starts, so later
                            // broadcasts that report the network as up do not start it again.
                            if (activity.awaitingNetwork) {
                                activity.awaitingNetwork = false;
                                activity.new LoadContactsTask().execute();
                            }

                        } catch (Exception e) {
                            Log.i(activity.TAG, "Exception in Reading the Contacts");
                            e.printStackTrace();
                        }

                    } else {

                        // The same flag guards the login path, so the login screen is launched at
                        // most once per wait.
                        if (activity.awaitingNetwork) {
                            activity.awaitingNetwork = false;
                            Intent loginIntent = new Intent(activity, LoginActivity.class);
                            if (loginIntent != null) {
                                activity.prefs.putBoolean("settingslogin", false);
                                activity.startActivity(loginIntent);
                                activity.finish();
                            }
                        }
                    }

                } catch (final Throwable e) {
                    // Any failure here, from the dialog or from preferences, is printed and
                    // swallowed, so onReceive still returns normally.
                    e.printStackTrace();
                }

            }
        }

    }
