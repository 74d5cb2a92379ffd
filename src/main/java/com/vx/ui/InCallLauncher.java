package com.vx.ui;

import android.content.Intent;

import com.vx.ui.incall.InCallCardActivity;

class InCallLauncher implements Runnable {
        final Home.VoxCallbackImpl home;
        final int callId;
        
        InCallLauncher(Home.VoxCallbackImpl home, int callId) {
            this.home = home;
            this.callId = callId;
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent(home.home.getApplicationContext(), InCallCardActivity.class);
                intent.putExtra("ISCall", "income");
                // The display name is preferred. Concatenation turns a null remote number into the
                // text "null".
                if (home.home.displayName != null && home.home.displayName.length() > 0) {
                    intent.putExtra("ContactNum", "" + home.home.displayName);
                } else {
                    intent.putExtra("ContactNum", "" + home.home.remoteNumber);
                }
                intent.putExtra("callID", callId);
                // NEW_TASK allows starting from a non-activity context. CLEAR_TOP drops activities
                // above an existing in-call screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.home.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
