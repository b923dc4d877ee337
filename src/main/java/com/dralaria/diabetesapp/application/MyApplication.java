/*
 * Keeps one process-wide flag, read and set through the application object, telling whether the
 * app is in the background; it starts as false.
 */
package com.dralaria.diabetesapp.application;

import android.app.Application;

public class MyApplication extends Application{
	
	private boolean isApplicationInBackground = false;
	
	public boolean isApplicationInBackground() {
		return isApplicationInBackground;
	}
	public void setApplicationInBackground(boolean isApplicationInBackground) {
		this.isApplicationInBackground = isApplicationInBackground;
	}
}
