package com.vx.ui;

import android.view.View;

class OkClickListener implements View.OnClickListener {
        final Home home;

        OkClickListener(Home home) {
            this.home = home;
        }

        @Override
        public void onClick(View v) {
            home.exitDialog.dismiss();
            home.exitDialog = null;
            // Closing Home shuts the engine down in its onDestroy.
            home.finish();
        }
    }
