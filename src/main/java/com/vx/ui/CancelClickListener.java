package com.vx.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
        final Home home;

        CancelClickListener(Home home) {
            this.home = home;
        }

        @Override
        public void onClick(View v) {
            home.exitDialog.dismiss();
            // Clearing the reference lets Back build the dialog again.
            home.exitDialog = null;
        }
    }
