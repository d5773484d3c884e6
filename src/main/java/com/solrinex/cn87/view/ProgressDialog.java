package com.solrinex.cn87.view;

import android.content.Context;

/**
 * The app's loading dialog under its older name; ProgressDialogNew does the work.
 */
public class ProgressDialog extends ProgressDialogNew {

	public ProgressDialog(Context context) {
		super(context);
	}
}
