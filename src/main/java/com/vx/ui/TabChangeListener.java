package com.vx.ui;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
        final Home home;

        TabChangeListener(Home home) {
            this.home = home;
        }

        @Override
        public void onTabChanged(String tabId) {
            home.tabIndex = Home.tabHost.getCurrentTab();
        }
    }
