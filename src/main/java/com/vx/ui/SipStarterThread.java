package com.vx.ui;

class SipStarterThread extends Thread {
        final Home home;

        SipStarterThread(Home home, String name) {
            super(name);
            this.home = home;
        }

        @Override
        public void run() {
            // The account is registered only when this start brought the engine up.
            if (home.initApp() == 0) {
                Home.registerAccount(home.accountIdValue);
            }
        }
    }
