/*
 * Click handler that closes the login screen by finishing LoginActivity.
 */
package com.vx.ui;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
		final LoginActivity activity;
		
		LoginCancelListener(LoginActivity activity) {
			this.activity = activity;
		}
		
		public void onClick(View v) {
			activity.finish();
		}
	}
