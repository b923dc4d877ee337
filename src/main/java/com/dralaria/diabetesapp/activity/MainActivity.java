/*
 * Base activity for the app's screens that asks for the passcode when the user comes back. Each
 * screen registers a screen-on receiver in onResume and drops it in onPause. onPause also marks
 * the shared MyApplication as in the background when another app is on top or the screen is off.
 * On resume that flag, or any screen-on broadcast while a screen is showing, leads to
 * checkPasswordOnOrOff, which opens Passcode only if a passcode is stored.
 */
package com.dralaria.diabetesapp.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.dralaria.diabetesapp.application.MyApplication;
import com.dralaria.diabetesapp.settings.Passcode;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.List;

public class MainActivity extends FragmentActivity {
	private SharedPreferences sPref;
	private Boolean isRegister;

	/**
	 * Registered only between onResume and onPause; the two calls must stay paired, since
	 * unregistering a receiver that is not registered throws.
	 */
	private ScreenStateReceiver screenReceiver;
	private IntentFilter screenFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		isRegister = sPref.getBoolean("isRegister", false);
		if (!isRegister) {
			SharedPreferences.Editor edit = sPref.edit();
			edit.putBoolean("isRegister", false);
			edit.commit();
		}

		// To check user is away from device or not.
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenStateReceiver();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean isApplicationBroughtToBackground() {
		// Looks at the single top task; if its top activity belongs to another package, the app
		// has gone to the background. An empty task list counts as still in front.
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(getApplicationContext().getPackageName())) {

				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A pause because the screen turned off counts as leaving the app too: the receiver is
		// unregistered below, so the passcode is asked for when this screen resumes.
		if (isApplicationBroughtToBackground() || !((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn()) {
			((MyApplication) getApplication()).setApplicationInBackground(true);
		}
		unregisterReceiver(screenReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(screenReceiver, screenFilter);
		// The flag is cleared before the check, so one return leads to one passcode prompt.
		if (((MyApplication) getApplication()).isApplicationInBackground()) {
			((MyApplication) getApplication()).setApplicationInBackground(false);
			checkPasswordOnOrOff();
		}
	}

	private class ScreenStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				checkPasswordOnOrOff();
			}
		}
	}

	protected void checkPasswordOnOrOff() {
		String strCode = sPref.getString(Constants.PREFERENCE_PASSCODE, "");
		// A blank or whitespace-only stored passcode means no lock, so nothing is started.
		if (!strCode.trim().equals("")) {
			Intent intent = new Intent(MainActivity.this, Passcode.class);
			intent.putExtra(Constants.SHOULD_TURN_OFF_PASSCODE, false);
			startActivity(intent);
		}
	}
}
