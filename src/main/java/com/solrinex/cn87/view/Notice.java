/*
 * Shows a short toast centered on screen using the application context, so it can be called
 * without an Activity. When that context is null nothing is shown.
 */
package com.solrinex.cn87.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.solrinex.cn87.cn87App;

public class Notice {

	public static void show(int resid) {
		Context context = cn87App.getApplication().getApplicationContext();
		if(null != context){
			show(context.getString(resid));	
		}
	}
	
	public static void show(String notice) {
		Context context = cn87App.getApplication().getApplicationContext();
		if(null != context){
			Toast toast = Toast.makeText(context, notice, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
}
