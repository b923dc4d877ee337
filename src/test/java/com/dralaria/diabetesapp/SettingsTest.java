package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dralaria.diabetesapp.activity.DiabetesApp;
import com.dralaria.diabetesapp.settings.Passcode;
import com.dralaria.diabetesapp.settings.SetWaterBudget;
import com.dralaria.diabetesapp.settings.SettingGlucose;
import com.dralaria.diabetesapp.settings.Settings;
import com.dralaria.diabetesapp.settings.SettingsWeight;
import com.dralaria.diabetesapp.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 7: units and reset, weight, glucose and water settings, and the passcode. */
public class SettingsTest extends AppDriver {

	@Before
	public void setUpDone() {
		settings().edit().putBoolean("isSetAllSetting", true).commit();
	}

	@Test
	public void unitsAreSavedAndResetKeepsTheSetupFlag() {
		Settings screen = start(Settings.class);
		click(screen, R.id.btnSettingsWeightUnitKg);
		click(screen, R.id.btnSettingsGlucoseUnitmmolperL);
		assertEquals(2, settings().getInt("measureType", 1));
		assertEquals(2, settings().getInt("GlucoseMeasureType", 1));

		click(screen, R.id.btnSettingReset);
		assertEquals("Are you sure,you want to reset?", alert());
		ok();
		assertFalse(settings().contains("measureType"));
		assertFalse(settings().contains("GlucoseMeasureType"));
		assertTrue(settings().getBoolean("isSetAllSetting", false));
	}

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
		screen = start(SettingsWeight.class);
		assertEquals("72.6", text(screen, R.id.etWeightSettingsStartWeight));

		click(screen, R.id.llWeightSettingsHeight);
		pick(178, "0.3");
		assertEquals(178.3f, settings().getFloat("height", -1), 0.001);
		assertEquals("178.3 cms", text(screen, R.id.tvWeightSettingsHeight));
		settings().edit().putInt("measureType", 1).commit();
		assertEquals("5'10\"", text(start(SettingsWeight.class), R.id.tvWeightSettingsHeight));
	}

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
	}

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

		click(screen, R.id.llSettingsAddPasscode);
		passcode = next(screen);
		enter(passcode, "1234");
		handBack(screen, passcode);
		assertEquals("OFF", text(screen, R.id.tvPassCodeOnOrOff));
		assertEquals("", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
				.getString(Constants.PREFERENCE_PASSCODE, ""));
	}

	private static void enter(Activity passcode, String code) {
		int[] fields = { R.id.etPasscodeFirstNumber, R.id.etPasscodeSecondNumber, R.id.etPasscodeThirdNumber,
				R.id.etPasscodeForthNumber };
		for (int i = 0; i < 4; i++) {
			type(passcode, fields[i], code.substring(i, i + 1));
		}
	}
}
