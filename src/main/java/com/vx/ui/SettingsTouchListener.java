/*
 * Touch handler that hides the keyboard whenever the settings screen is touched.
 */
package com.vx.ui;

import android.view.MotionEvent;
import android.view.View;

class SettingsTouchListener implements View.OnTouchListener {
		final Settings_Activity activity;
		
		SettingsTouchListener(Settings_Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Settings_Activity.hideKeyboard(activity);
			// Returning false leaves the event unconsumed, so the view still handles it.
			return false;
		}
	}
