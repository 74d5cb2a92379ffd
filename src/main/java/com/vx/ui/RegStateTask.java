package com.vx.ui;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.vx.utils.NotificationService;

/**
 * Posted to the UI thread with the engine's registration result: stores it as pref
 * Registration, refreshes the status notification and shows it.
 */
class RegStateTask implements Runnable {
        final Home.VoxCallbackImpl callback;
        final int regStatus;
        final int accId;

        RegStateTask(Home.VoxCallbackImpl callback, int regStatus, int accId) {
            this.callback = callback;
            this.regStatus = regStatus;
            this.accId = accId;
        }

        public void run() {
            // 200 is SIP OK; any other code is a failed registration.
            String text = regStatus == 200 ? "Registered" : "Registration failed (" + regStatus + ")";
            Log.i(Home.TAG, "account " + accId + ": " + text);
            Home.prefs.putString("Registration", text);
            callback.home.startService(new Intent(callback.home, NotificationService.class));
            Toast.makeText(callback.home, text, Toast.LENGTH_SHORT).show();
        }
    }
