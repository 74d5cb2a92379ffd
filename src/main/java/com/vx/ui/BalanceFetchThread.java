/*
 * Fetches the account balance off the UI thread with the saved login username and password, then
 * posts a BalanceLabelUpdater to the dialer's balance view so the label changes on that view's
 * thread.
 */
package com.vx.ui;

import com.vx.ui.dialpad.DialerActivity;
import com.vx.utils.HttpUtils;

class BalanceFetchThread extends Thread {
        final Home.VoxCallbackImpl callback;
        
        BalanceFetchThread(Home.VoxCallbackImpl callback) {
            this.callback = callback;
        }
        
        @Override
        public void run() {
            String username = Home.prefs.getString("login_username");
            String password = Home.prefs.getString("login_password");
            String balance = HttpUtils.fetchBalance(HttpUtils.BALANCE_URL, username, password);
            System.out.println("Bal:Call disconneted balance_home=" + balance);
            // With no dialer view on screen, the fetched balance is simply dropped.
            if(DialerActivity.balanceView != null) {
                DialerActivity.balanceView.post(new BalanceLabelUpdater(this, balance));
            }
        }
    }
