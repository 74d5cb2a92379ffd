/*
 * Click handler that dismisses Settings_Activity's message dialog, then nulls the field; the
 * dialog must be set when clicked.
 */
package com.vx.ui;

import android.view.View;

class SettingsDialogDismissListener implements View.OnClickListener {
		final Settings_Activity activity;
		
		SettingsDialogDismissListener(Settings_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.messageDialog.dismiss();
			activity.messageDialog = null;
		}
	}
