/*
 * Checks the home grid and the first launch. On a fresh install DiabetesApp finishes at once and
 * hands over to Settings, which shows a prompt; pressing home there sets isSetAllSetting in
 * allSettingPref and reopens the grid for good. With that flag preset, each tile must start its
 * section, and the weight tile's icon follows the stored measureType.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.dralaria.diabetesapp.activities.Activities;
import com.dralaria.diabetesapp.activity.DiabetesApp;
import com.dralaria.diabetesapp.bp.Bp;
import com.dralaria.diabetesapp.carbs.Carbs;
import com.dralaria.diabetesapp.glucose.Glucose;
import com.dralaria.diabetesapp.medication.Medication;
import com.dralaria.diabetesapp.overview.OverView;
import com.dralaria.diabetesapp.settings.Settings;
import com.dralaria.diabetesapp.water.AddWater;
import com.dralaria.diabetesapp.weight.Weight;

import org.junit.Test;

/** Jobs 1 and 2: the first-run setup and the home grid. */
public class HomeTest extends AppDriver {

	@Test
	public void freshInstallGoesThroughSettingsToTheGrid() {
		DiabetesApp first = start(DiabetesApp.class);
		// With isSetAllSetting unset the home screen closes itself and opens Settings instead.
		assertTrue(first.isFinishing());
		Settings settings = next(first);
		assertEquals("Set initial values for further use", alert());

		click(settings, R.id.btnHome);
		assertTrue(settings.getSharedPreferences("allSettingPref", 0).getBoolean("isSetAllSetting", false));
		DiabetesApp home = next(settings);
		assertFalse(home.isFinishing());

		DiabetesApp later = start(DiabetesApp.class);
		assertFalse(later.isFinishing());
	}

	@Test
	public void eachTileOpensItsSection() {
		settings().edit().putBoolean("isSetAllSetting", true).commit();
		DiabetesApp home = start(DiabetesApp.class);
		// tiles and sections are parallel arrays: the tile at index i must start the class at
		// index i.
		int[] tiles = { R.id.llDiabetesAppMedication, R.id.llDiabetesAppSettings, R.id.llDiabetesAppCarbs,
				R.id.llDiabetesAppGlucose, R.id.llDiabetesAppWater, R.id.llDiabetesAppOverview, R.id.llDiabetesAppWeight,
				R.id.llDiabetesAppActivity, R.id.llDiabetesAppBP };
		Class<?>[] sections = { Medication.class, Settings.class, Carbs.class, Glucose.class, AddWater.class,
				OverView.class, Weight.class, Activities.class, Bp.class };
		for (int i = 0; i < tiles.length; i++) {
			click(home, tiles[i]);
			assertEquals(sections[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void weightTileShowsTheUnit() {
		settings().edit().putBoolean("isSetAllSetting", true).commit();
		// With no measureType stored the weight tile shows the lbs icon, and measureType 2
		// switches it to weight_icon.
		assertEquals(R.drawable.lbs, weightIcon(start(DiabetesApp.class)));
		settings().edit().putInt("measureType", 2).commit();
		assertEquals(R.drawable.weight_icon, weightIcon(start(DiabetesApp.class)));
	}

	private static int weightIcon(Activity home) {
		// Reads back the drawable resource the icon was made from, not the image itself.
		return shadowOf(((ImageView) home.findViewById(R.id.ivWeight)).getDrawable()).getCreatedFromResId();
	}
}
