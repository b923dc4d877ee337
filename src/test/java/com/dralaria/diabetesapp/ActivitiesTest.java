/*
 * Robolectric tests that drive the activity log and exercise-level screens through AppDriver, the
 * way a user would. The first test takes an activity from a refused empty save through duration
 * and level picks, then listing, editing and deleting. The second checks which weight feeds the
 * calorie figure. The third covers the level list: its count, adding with validation, editing, a
 * delete that also removes activities using that level, and picking a level to return. Each screen
 * opened with next() hands its result back to its opener through handBack, as the app's
 * startActivityForResult flow expects.
 */
package com.dralaria.diabetesapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralaria.diabetesapp.activities.Activities;
import com.dralaria.diabetesapp.activities.AddActivity;
import com.dralaria.diabetesapp.activities.AllExercise;
import com.dralaria.diabetesapp.activities.AddExercise;
import com.dralaria.diabetesapp.activities.EditActvity;
import com.dralaria.diabetesapp.activities.EditExercise;
import com.dralaria.diabetesapp.utils.Utils;

import org.junit.Test;

import java.util.Date;
import java.util.HashMap;

/** Jobs 8 and 9: activities and exercise levels. */
public class ActivitiesTest extends AppDriver {

	@Test
	public void activityIsAddedListedEditedAndDeleted() {
		Activities list = start(Activities.class);
		click(list, R.id.llActivityAdd);
		AddActivity add = next(list);
		click(add, R.id.btnAddActivitySave);
		// Saving before a level is picked only raises the alert and keeps the screen open, so the
		// same AddActivity is used below.
		assertEquals("Please select exercise level.", alert());

		click(add, R.id.trAddActivitySetDuration);
		// pick fills the picker's two fields with hours and minutes, here 1 and 30.
		pick(1, 30);
		assertEquals("1 hrs 30 mins", text(add, R.id.tvAddActivityDuration));
		chooseLevel(add, 1);
		assertEquals("Walking (brisk)", text(add, R.id.tvAddActivityExerciseLevel));
		// MET 3.8 x 3.5 x 67.6 kg / 200 x 90 minutes
		assertEquals("404.6", text(add, R.id.tvAddActivityCalories));
		click(add, R.id.btnAddActivitySave);
		// handBack delivers AddActivity's result, so the list reloads with the new entry.
		handBack(list, add);

		Date now = new Date();
		// Date counts years from 1900, hence the +1900 to build the expected "Month Year" header.
		assertEquals(Utils.getMonthName(now.getMonth()) + " " + (now.getYear() + 1900), monthHeader(list, 0));
		// The list pads hours and minutes to two digits, unlike the add screen's "1 hrs 30 mins".
		assertEquals("01 hrs 30 mins", text(list, R.id.tvActivityInflaterDuration));
		assertEquals("Walking (brisk)", text(list, R.id.tvActivityInflaterLevel));

		click(list, R.id.llActivityInflaterMain);
		EditActvity edit = next(list);
		// The edit screen shows the calories for the stored entry before its duration is changed.
		assertEquals("404.6", text(edit, R.id.tvAddActivityCalories));
		click(edit, R.id.trAddActivitySetDuration);
		pick(0, 45);
		click(edit, R.id.btnAddActivitySave);
		handBack(list, edit);
		assertEquals("00 hrs 45 mins", text(list, R.id.tvActivityInflaterDuration));
		// Still one row, so saving from the edit screen updated the entry instead of inserting a
		// new one.
		assertEquals(1, rows("select * from Activities").size());

		click(list, R.id.llActivityInflaterMain);
		edit = next(list);
		click(edit, R.id.btnDeleteActivity);
		// ok confirms the delete alert; after handBack the list has no child views left.
		ok();
		handBack(list, edit);
		assertEquals(0, ((LinearLayout) list.findViewById(R.id.llActivityActivityList)).getChildCount());
	}

	@Test
	public void caloriesTakeTheNewestWeightElseTheStartWeight() {
		// With no Weight row, startWeight is used: 3.8 x 3.5 x 80 / 200 x 60 = 319.2.
		settings().edit().putFloat("startWeight", 80f).putInt("measureType", 2).commit();
		assertEquals("319.2", caloriesOfAnHourAtLevel(1));
		// Once a Weight row exists, it replaces startWeight in the calculation.
		rows("insert into Weight (weight, weight_measure) values (?, ?)", "150", "1");
		// 150 lbs is 68.04 kg: 3.8 x 3.5 x 68.04 / 200 x 60
		assertEquals("271.5", caloriesOfAnHourAtLevel(1));
	}

	/**
	 * Opens a fresh AddActivity, sets one hour and the given level, and returns the calories
	 * shown.
	 */
	private String caloriesOfAnHourAtLevel(int level) {
		AddActivity add = start(AddActivity.class);
		click(add, R.id.trAddActivitySetDuration);
		pick(1, 0);
		chooseLevel(add, level);
		return text(add, R.id.tvAddActivityCalories);
	}

	/**
	 * position indexes the rows of the AllExercise list; on a fresh list, position 1 is "Walking
	 * (brisk)".
	 */
	private static void chooseLevel(Activity add, int position) {
		click(add, R.id.trAddActivitySetExerciseLevel);
		AllExercise levels = next(add);
		clickItem(levels, R.id.lvFoodCategoryList, position);
		handBack(add, levels);
	}

	/**
	 * Returns the month text of the index-th child of the activity list, which must be a
	 * month-header row.
	 */
	private static String monthHeader(Activity list, int index) {
		View month = ((LinearLayout) list.findViewById(R.id.llActivityActivityList)).getChildAt(index);
		return text(month, R.id.tvMonthInflaterMonth);
	}

	@Test
	public void exerciseLevelsAreListedPickedAddedEditedAndDeleted() {
		AllExercise levels = start(AllExercise.class);
		ListView list = (ListView) levels.findViewById(R.id.lvFoodCategoryList);
		// A fresh database holds eight exercise levels.
		assertEquals(8, list.getAdapter().getCount());

		click(levels, R.id.llFoodCategoryListAdd);
		AddExercise add = next(levels);
		type(add, R.id.etAddExerciseName, "Rowing");
		click(add, R.id.btnAddExerciseSave);
		assertEquals("Exercise and/or Met value blank not allowed", alert());
		// The MET check runs after the blank check, and both "0" and a lone "." are read as zero
		// and refused.
		type(add, R.id.etAddExerciseMet, "0");
		click(add, R.id.btnAddExerciseSave);
		assertEquals("Met value must be greater than zero", alert());
		type(add, R.id.etAddExerciseMet, ".");
		click(add, R.id.btnAddExerciseSave);
		assertEquals("Met value must be greater than zero", alert());
		type(add, R.id.etAddExerciseMet, "7");
		click(add, R.id.btnAddExerciseSave);
		// The new level is added at the end, at position 8, which the edit below opens.
		handBack(levels, add);
		assertEquals(9, list.getAdapter().getCount());

		// In edit mode, tapping a row opens EditExercise instead of returning the level.
		click(levels, R.id.btnFoodCategoryListEdit);
		clickItem(levels, R.id.lvFoodCategoryList, 8);
		EditExercise edit = next(levels);
		assertEquals("Rowing", text(edit, R.id.etAddExerciseName));
		type(edit, R.id.etAddExerciseMet, "7.5");
		click(edit, R.id.btnAddExerciseSave);
		handBack(levels, edit);
		assertEquals("7.5", rows("select value from excercise where level_nm = ?", "Rowing").get(0).get("value"));

		// An activity using level 1 is added, so the test can show that deleting the level removes
		// that activity too.
		rows("insert into Activities (level_id, hrs, mins) values (1, 0, 30)");
		click(levels, R.id.btnFoodCategoryListEdit);
		View first = list.getAdapter().getView(0, null, list);
		click(first.findViewById(R.id.ivExerciseInflaterRemove));
		ok();
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(0, rows("select * from excercise where level_id = 1").size());
		assertEquals(0, rows("select * from Activities").size());

		// Once edit mode is left, tapping a row returns the level: the screen finishes with it
		// under "selectedExercise".
		click(levels, R.id.btnFoodCategoryEditDone);
		clickItem(levels, R.id.lvFoodCategoryList, 0);
		HashMap<String, String> picked = (HashMap<String, String>) shadowOf(levels).getResultIntent()
				.getSerializableExtra("selectedExercise");
		assertEquals("Walking (brisk)", picked.get("level_nm"));
		assertTrue(levels.isFinishing());
	}
}
