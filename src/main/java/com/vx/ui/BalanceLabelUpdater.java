/*
 * Runs on the balance view's thread to make the label visible, showing "Bal: " plus the fetched
 * text.
 */
package com.vx.ui;

import android.view.View;

import com.vx.ui.dialpad.DialerActivity;

class BalanceLabelUpdater implements Runnable {
        final BalanceFetchThread thread;
        final String balance;
        
        BalanceLabelUpdater(BalanceFetchThread thread, String balance) {
            this.thread = thread;
            this.balance = balance;
        }
        
        public void run() {
            DialerActivity.balanceView.setVisibility(View.VISIBLE);
            // For example, "5.20" shows "Bal: 5.20", while "" leaves the label visible but blank.
            if(balance.length() > 0) {
                DialerActivity.balanceView.setText("Bal: " + balance);
            } else {
                DialerActivity.balanceView.setText("");
            }
        }
    }
