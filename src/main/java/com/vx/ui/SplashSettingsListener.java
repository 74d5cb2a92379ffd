/*
 * Settings handler for the splash screen's network dialog: dismisses and nulls the dialog, then
 * opens the system settings screen on top of the splash screen.
 */
package com.vx.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class SplashSettingsListener implements View.OnClickListener {
        final SplashActivity activity;
        
        SplashSettingsListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            activity.networkDialog.dismiss();
            activity.networkDialog = null;
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
