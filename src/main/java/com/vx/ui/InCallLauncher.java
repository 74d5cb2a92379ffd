/*
 * Opens the in-call screen for an incoming call, labelled with Home's display name or, when that
 * is empty, the remote number, and passes the call id along.
 */
package com.vx.ui;

import android.content.Intent;

import com.vx.ui.incall.InCallCardActivity;

class InCallLauncher implements Runnable {
        final Home.VoxCallbackImpl callback;
        final int callId;
        
        InCallLauncher(Home.VoxCallbackImpl callback, int callId) {
            this.callback = callback;
            this.callId = callId;
        }

        @Override
        public void run() {
            try {
                Intent intent = new Intent(callback.home.getApplicationContext(), InCallCardActivity.class);
                intent.putExtra("ISCall", "income");
                if (callback.home.displayName != null && callback.home.displayName.length() > 0) {
                    intent.putExtra("ContactNum", callback.home.displayName);
                } else {
                    // Concatenating with "" turns a null remote number into the text "null"
                    // instead of failing.
                    intent.putExtra("ContactNum", "" + callback.home.remoteNumber);
                }
                intent.putExtra("callID", callId);
                // CLEAR_TOP removes any activities above an existing in-call screen in its task
                // rather than stacking them over it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                callback.home.startActivity(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
