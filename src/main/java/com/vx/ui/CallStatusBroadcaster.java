package com.vx.ui;

import android.content.Intent;

class CallStatusBroadcaster implements Runnable {
        final Home.VoxCallbackImpl home;
        final int status;
        
        CallStatusBroadcaster(Home.VoxCallbackImpl home, int status) {
            this.home = home;
            this.status = status;
        }

        public void run() {
            try {
                Intent intent = new Intent(Home.packageName + ".CallStatus");
                intent.putExtra("callID", SplashActivity.currentCallId);
                intent.putExtra("callStatus", status);

                // Optional extras are added only when non-empty, so receivers find them absent
                // rather than empty.
                if (home.home.remoteNumber != null && home.home.remoteNumber.length() > 0) {
                    intent.putExtra("remortnumber", home.home.remoteNumber);
                }
                if (home.home.callDuration != null && home.home.callDuration.length() > 0) {
                    intent.putExtra("remortduration", home.home.callDuration);
                }
                // Only status 6 carries the last status text.
                if (6 == status) {
                    intent.putExtra("Statusmsg", home.home.callInfo.getLast_status_text());
                }
                // The pending flag is reported once and then cleared. If sending throws, the flag
                // stays set.
                intent.putExtra("isUiupdate", home.home.hasPendingCall);
                home.home.sendBroadcast(intent);
                home.home.hasPendingCall = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
