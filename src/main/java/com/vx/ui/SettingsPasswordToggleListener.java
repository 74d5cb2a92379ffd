/*
 * Checkbox handler that switches the settings password field between plain and masked text,
 * swapping the checkbox icon to match the state.
 */
package com.vx.ui;

import android.text.InputType;
import android.widget.CompoundButton;

class SettingsPasswordToggleListener implements CompoundButton.OnCheckedChangeListener {
		final Settings_Activity activity;
		
		SettingsPasswordToggleListener(Settings_Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Changing the input type can move the cursor, so its position is saved here and
			// restored once the new type is set.
			int startCursorPosition = activity.passwordField.getSelectionStart();
			if (isChecked) {
				activity.showPasswordCheckBox.setButtonDrawable(com.vibeplus.app.R.drawable.show_hover);
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				activity.showPasswordCheckBox.setButtonDrawable(com.vibeplus.app.R.drawable.show_normal);
				activity.passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			activity.passwordField.setSelection(startCursorPosition);
		}
	}
