package com.dralaria.diabetesapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not a test: launches the app as a phone's home screen does, under Robolectric, and
 * prints the screen in front with its texts. Run it with the README's start command.
 */
public class Start extends AppDriver {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = start(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher);
		// A screen that hands over and closes itself is followed to the one it started.
		while (activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() != null) {
			activity = next(activity);
		}
		System.out.println("Screen: " + activity.getClass().getName());
		print(activity.getWindow().getDecorView());
		if (alert() != null) {
			System.out.println("Dialog: " + alert());
		}
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
