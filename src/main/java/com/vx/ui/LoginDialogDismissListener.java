/*
 * Click handler that dismisses LoginActivity's message dialog, then nulls the field; the dialog
 * must be set when clicked.
 */
package com.vx.ui;

import android.view.View;

class LoginDialogDismissListener implements View.OnClickListener {
		final LoginActivity activity;
		
		LoginDialogDismissListener(LoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.messageDialog.dismiss();
			activity.messageDialog = null;
		}
	}
