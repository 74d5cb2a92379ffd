/*
 * Touch handler that hides the keyboard whenever the login screen is touched.
 */
package com.vx.ui;

import android.view.MotionEvent;
import android.view.View;

class LoginTouchListener implements View.OnTouchListener {
		final LoginActivity activity;
		
		LoginTouchListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			LoginActivity.hideKeyboard(activity);
			// Returning false leaves the event unconsumed, so the view still handles it.
			return false;
		}
	}
