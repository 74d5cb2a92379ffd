package com.vx.ui;

class DelayedRecentsTask implements Runnable {
        final Home home;

        DelayedRecentsTask(Home home) {
            this.home = home;
        }

        public void run() {
            // The Recents tab is the first one.
            Home.tabHost.setCurrentTab(0);
        }
    }
