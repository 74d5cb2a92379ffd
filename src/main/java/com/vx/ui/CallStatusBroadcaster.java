/*
 * Builds a package-scoped CallStatus broadcast from the current call id, the given status and
 * Home's call details, sends it through Home, then clears Home's pending-call flag. Any failure is
 * caught and printed, so nothing escapes run().
 */
package com.vx.ui;

import android.content.Intent;

class CallStatusBroadcaster implements Runnable {
        final Home.VoxCallbackImpl callback;
        final int status;
        
        CallStatusBroadcaster(Home.VoxCallbackImpl callback, int status) {
            this.callback = callback;
            this.status = status;
        }

        public void run() {
            try {
                Intent intent = new Intent(Home.packageName + ".CallStatus");
                intent.putExtra("callID", SplashActivity.currentCallId);
                intent.putExtra("callStatus", status);

                // The number and duration extras are added only when non-empty, so receivers must
                // allow them to be absent.
                if (callback.home.remoteNumber != null && callback.home.remoteNumber.length() > 0) {
                    intent.putExtra("remortnumber", callback.home.remoteNumber);
                }
                if (callback.home.callDuration != null && callback.home.callDuration.length() > 0) {
                    intent.putExtra("remortduration", callback.home.callDuration);
                }
                // Only status 6 carries the last status text from the call info.
                if (6 == status) {
                    intent.putExtra("Statusmsg", callback.home.callInfo.getLast_status_text());
                }
                // The flag is sent before it is reset, so a later broadcast reports false unless
                // something sets it again.
                intent.putExtra("isUiupdate", callback.home.hasPendingCall);
                callback.home.sendBroadcast(intent);
                callback.home.hasPendingCall = false;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
