/*
 * Shows the progress layout in a title-less dialog using the custom dialog theme.
 */
package com.vx.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {
	TextView messageView;
	private ProgressBar progressBar;

	public LoadingDialog(Context context) {
		super(context, com.vibeplus.app.R.style.Theme_Dialog1);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.vibeplus.app.R.layout.prograss_main);

		progressBar = (ProgressBar) findViewById(com.vibeplus.app.R.id.progress_bar);
	}
}
