/*
 * Exit handler for the splash screen's network dialog: dismisses the dialog first, then finishes
 * SplashActivity.
 */
package com.vx.ui;

import android.view.View;

class SplashExitListener implements View.OnClickListener {
        final SplashActivity activity;
        
        SplashExitListener(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            activity.networkDialog.dismiss();
            activity.finish();
        }
    }
