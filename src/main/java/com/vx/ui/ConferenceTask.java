package com.vx.ui;

import android.content.Intent;

import com.vx.ui.incall.InCallCardActivity;

class ConferenceTask implements Runnable {
        final Home home;

        ConferenceTask(Home home) {
            this.home = home;
        }

        public void run() {
            // Brings the current call's in-call screen back to the front.
            Intent intent = new Intent(home, InCallCardActivity.class);
            intent.putExtra("callID", SplashActivity.currentCallId);
            intent.putExtra("ContactNum", home.remoteNumber);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            home.startActivity(intent);
        }
    }
