/*
 * Drives the app's settings screens under Robolectric through the AppDriver helpers and checks
 * what each screen saves in the preferences that settings() returns. It also checks what each
 * screen shows when it is started again. Values are typed, clicked or picked on one activity and
 * then read back from the preferences or from a freshly started copy of the screen. Some tests
 * change a unit key directly between starts to see how stored values are shown in the other unit.
 * The passcode test also follows the screen chain from the app's launcher activity and through a
 * screen-off pause.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dralaria.diabetesapp.activity.DiabetesApp;
import com.dralaria.diabetesapp.settings.Passcode;
import com.dralaria.diabetesapp.settings.SetWaterBudget;
import com.dralaria.diabetesapp.settings.SettingGlucose;
import com.dralaria.diabetesapp.settings.Settings;
import com.dralaria.diabetesapp.settings.SettingsWeight;
import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.utils.NumberPicker;
import com.dralaria.diabetesapp.utils.NumberPickerFloat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Jobs 3 to 7: units and reset, weight, glucose and water settings, and the passcode. */
public class SettingsTest extends AppDriver {

	/**
	 * Every test begins with isSetAllSetting already true, and the reset test checks that reset
	 * leaves this flag in place.
	 */
	@Before
	public void setUpDone() {
		settings().edit().putBoolean("isSetAllSetting", true).commit();
	}

	/**
	 * The default of 1 passed to getInt makes a missing key read as 1, so the value 2 can only
	 * come from the clicks.
	 */
	@Test
	public void unitsAreSavedAndResetKeepsTheSetupFlag() {
		Settings screen = start(Settings.class);
		click(screen, R.id.btnSettingsWeightUnitKg);
		click(screen, R.id.btnSettingsGlucoseUnitmmolperL);
		assertEquals(2, settings().getInt("measureType", 1));
		assertEquals(2, settings().getInt("GlucoseMeasureType", 1));

		// Reset acts only after the confirmation dialog is accepted. It then removes both unit
		// keys and keeps the setup flag.
		click(screen, R.id.btnSettingReset);
		assertEquals("Are you sure,you want to reset?", alert());
		ok();
		assertFalse(settings().contains("measureType"));
		assertFalse(settings().contains("GlucoseMeasureType"));
		assertTrue(settings().getBoolean("isSetAllSetting", false));
	}

	/**
	 * Weights typed in pounds are stored as typed (160) and converted only for display. When
	 * measureType is 2, 160 lb shows as 72.6 kg and 150 lb as 68.0 kg, each rounded to one place.
	 * A height of 5'10", which is 70 inches, shows as 177.8 cm.
	 */
	@Test
	public void weightSettingsKeepHeightAndWeightsAndConvertOnceAfterAUnitChange() {
		SettingsWeight screen = start(SettingsWeight.class);
		click(screen, R.id.llWeightSettingsHeight);
		pick(5, 10);
		assertEquals("5'10\"", text(screen, R.id.tvWeightSettingsHeight));
		type(screen, R.id.etWeightSettingsStartWeight, "160");
		type(screen, R.id.etWeightSettingsWeightGoal, "150");
		assertEquals(160f, settings().getFloat("startWeight", -1), 0);
		assertEquals("5'10\"", text(start(SettingsWeight.class), R.id.tvWeightSettingsHeight));

		settings().edit().putInt("measureType", 2).commit();
		screen = start(SettingsWeight.class);
		assertEquals("72.6", text(screen, R.id.etWeightSettingsStartWeight));
		assertEquals("68.0", text(screen, R.id.etWeightSettingsWeightGoal));
		assertEquals("177.8 cm", text(screen, R.id.tvWeightSettingsHeight));
		// A second start still shows 72.6, so opening the screen does not convert the stored
		// weight again.
		screen = start(SettingsWeight.class);
		assertEquals("72.6", text(screen, R.id.etWeightSettingsStartWeight));

		click(screen, R.id.llWeightSettingsHeight);
		// The whole part 178 and the decimal "0.3" are stored as the float 178.3, which the test
		// compares within 0.001.
		pick(178, "0.3");
		assertEquals(178.3f, settings().getFloat("height", -1), 0.001);
		assertEquals("178.3 cms", text(screen, R.id.tvWeightSettingsHeight));
		settings().edit().putInt("measureType", 1).commit();
		// Back in feet and inches, 178.3 cm is about 70.2 inches, which shows as 5'10".
		assertEquals("5'10\"", text(start(SettingsWeight.class), R.id.tvWeightSettingsHeight));
		// A lone "." saves 0 instead of leaving the old goal.
		type(screen, R.id.etWeightSettingsWeightGoal, ".");
		assertEquals(0f, settings().getFloat("weightGoal", -1), 0);
	}

	/**
	 * Picking 70 from a range of 50 to 200 must give the listener 70 itself, not 70 counted from
	 * the start of the range.
	 */
	@Test
	public void pickersGiveTheValueShownWhenARangeStartsAboveZero() {
		Activity screen = start(SetWaterBudget.class);
		final int[] picked = new int[2];
		NumberPicker picker = new NumberPicker(screen);
		picker.setFirstValue(50, 200);
		picker.setSecondValue(1, 5);
		picker.setNumberPickerListener((first, second) -> { picked[0] = first; picked[1] = second; });
		picker.show();
		pick(70, 3);
		assertArrayEquals(new int[] { 70, 3 }, picked);

		final float[] height = new float[1];
		NumberPickerFloat floatPicker = new NumberPickerFloat(screen, "Set Height(Cm)");
		floatPicker.setFirstValue(1, 20);
		floatPicker.setSecondValue(1, 9);
		floatPicker.setNumberPickerListener((first, second) -> height[0] = first + second);
		floatPicker.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edtNPickFirst)).setText("5");
		// The plus button raises the typed first value by one, from 5 to 6. The listener then gets
		// 6 + 0.5 = 6.5.
		click(dialog.findViewById(R.id.btnNPickFirstPlush));
		assertEquals("6", ((EditText) dialog.findViewById(R.id.edtNPickFirst)).getText().toString());
		((EditText) dialog.findViewById(R.id.edtNPickSecond)).setText("0.5");
		click(dialog.findViewById(R.id.btnNPickSet));
		assertEquals(6.5f, height[0], 0.001);
	}

	/**
	 * Glucose is stored in mg/dL, and mmol/L is only a display unit. With that unit, 100 mg/dL
	 * shows as 100 / 18 ≈ 5.6, and a typed goal of 5.0 mmol/L is stored as 5.0 × 18 = 90. An empty
	 * field and a lone "." both store 0.
	 */
	@Test
	public void glucoseSettingsAreKeptInMgPerDl() {
		SettingGlucose screen = start(SettingGlucose.class);
		assertEquals("72.0", text(screen, R.id.etSettingsGlucoseStartGlucose));
		type(screen, R.id.etSettingsGlucoseStartGlucose, "100");
		assertEquals(100f, settings().getFloat("startGlucose", -1), 0);

		settings().edit().putInt("GlucoseMeasureType", 2).commit();
		screen = start(SettingGlucose.class);
		assertEquals("5.6", text(screen, R.id.etSettingsGlucoseStartGlucose));
		assertEquals("mmol/L", text(screen, R.id.tvSettingsGlucoseGlucoseGoalMeasure));
		type(screen, R.id.etSettingsGlucoseGlucoseGoal, "5.0");
		assertEquals(90f, settings().getFloat("glucoseGoal", -1), 0.001);
		type(screen, R.id.etSettingsGlucoseGlucoseGoal, "");
		assertEquals(0f, settings().getFloat("glucoseGoal", -1), 0);
		type(screen, R.id.etSettingsGlucoseStartGlucose, ".");
		assertEquals(0f, settings().getFloat("startGlucose", -1), 0);
		type(screen, R.id.etSettingsGlucoseGlucoseGoal, ".");
		assertEquals(0f, settings().getFloat("glucoseGoal", -1), 0);

		// a device whose locale writes decimals with a comma: the shown 5.0 is edited to 5.05
		settings().edit().putFloat("startGlucose", 90f).commit();
		// The stored 90 shows as 5.0. Appending "5" gives 5.05, and 5.05 × 18 = 90.9 is stored, so
		// the point in the field is still read as a decimal point under the German locale.
		Locale.setDefault(Locale.GERMANY);
		screen = start(SettingGlucose.class);
		((EditText) screen.findViewById(R.id.etSettingsGlucoseStartGlucose)).getText().append("5");
		assertEquals(90.9f, settings().getFloat("startGlucose", -1), 0.001);
	}

	/**
	 * The glasses field starts at 8. Appending "0" would make 80, which the test name says is past
	 * the range, and the text stays "8". Picking 10 then saves 10 glasses of 250 ml.
	 */
	@Test
	public void waterBudgetIsPickedAndAValuePastTheRangeIsRefused() {
		SetWaterBudget screen = start(SetWaterBudget.class);
		click(screen, R.id.llSetWaterCubage);
		pick(250, 0);
		assertEquals("250 ml", text(screen, R.id.tvTotalWater));
		click(screen, R.id.llSetTotalGlasses);
		EditText glasses = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edtNPickFirst);
		glasses.getText().append("0");
		assertEquals("8", glasses.getText().toString());
		pick(10, 0);
		assertEquals(250, settings().getInt("dailyWaterPerGlass", 0));
		assertEquals(10, settings().getInt("totalGlasses", 0));
		assertEquals("10 glasses", text(screen, R.id.tvSetTotalWaterGlasses));
	}

	/**
	 * Setting a code from Settings turns the passcode ON. Launching DiabetesApp then opens the
	 * Passcode screen as a lock. A wrong code shows a toast and empties the first field, and Back
	 * does not close the lock. Only the right code finishes it.
	 */
	@Test
	public void passcodeIsSetAskedForAndTurnedOff() {
		Settings screen = start(Settings.class);
		assertEquals("OFF", text(screen, R.id.tvPassCodeOnOrOff));
		click(screen, R.id.llSettingsAddPasscode);
		Passcode passcode = next(screen);
		enter(passcode, "1234");
		handBack(screen, passcode);
		assertEquals("ON", text(screen, R.id.tvPassCodeOnOrOff));

		Passcode lock = next(start(DiabetesApp.class));
		enter(lock, "1243");
		assertEquals("Wrong Passcode", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(lock, R.id.etPasscodeFirstNumber));
		assertFalse(lock.isFinishing());
		lock.onBackPressed();
		assertFalse(lock.isFinishing());
		enter(lock, "1234");
		assertTrue(lock.isFinishing());

		// the screen turns off, which pauses the screen in front, and on again
		ActivityController<Settings> front = Robolectric.buildActivity(Settings.class).setup();
		PowerManager power = (PowerManager) front.get().getSystemService(Context.POWER_SERVICE);
		// The device is non-interactive while the activity pauses and stops, and interactive again
		// before it restarts. After resume, Passcode is the next activity started.
		shadowOf(power).setIsInteractive(false);
		front.pause().stop();
		shadowOf(power).setIsInteractive(true);
		front.restart().resume();
		assertEquals(Passcode.class.getName(), shadowOf(front.get()).getNextStartedActivity().getComponent().getClassName());

		// Entering the stored code again from Settings turns the passcode OFF and stores an empty
		// passcode.
		click(screen, R.id.llSettingsAddPasscode);
		passcode = next(screen);
		enter(passcode, "1234");
		handBack(screen, passcode);
		assertEquals("OFF", text(screen, R.id.tvPassCodeOnOrOff));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(Constants.PREFERENCE_PASSCODE, ""));
	}

	/**
	 * Types one character of the code into each of the four fields in order. A code shorter than
	 * four characters makes substring throw.
	 */
	private static void enter(Activity passcode, String code) {
		int[] fields = { R.id.etPasscodeFirstNumber, R.id.etPasscodeSecondNumber, R.id.etPasscodeThirdNumber,
				R.id.etPasscodeForthNumber };
		for (int i = 0; i < 4; i++) {
			type(passcode, fields[i], code.substring(i, i + 1));
		}
	}
}
