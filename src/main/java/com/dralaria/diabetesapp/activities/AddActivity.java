/*
 * Collects a duration and an exercise level for a new activity, shows the estimated calories, and
 * saves the record through the inherited addRecord. The level is picked on AllExercise under
 * request SELECT_STRING. The duration comes back from a NumberPicker dialog through the
 * getSelectedNumber callback. A new duration recomputes caloriesBurned from weightInKg and the MET
 * value once an exercise is chosen, and a newly chosen exercise always does. Saving is refused
 * until selectedExercise is set.
 */
package com.dralaria.diabetesapp.activities;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Add;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.NumberPicker;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class AddActivity extends Add implements NumberPicker.NumbePickerListner {
	/**
	 * Hours and minutes chosen in the picker, starting at 0; they are saved as hrs and mins and
	 * feed the calorie estimate.
	 */
	protected int indexFirst = 0;

	protected int indexSecond = 0;

	protected TextView tvAddActivityExerciseLevel, tvAddActivityDuration,
			tvAddActivityCalories;

	protected TableRow trAddActivitySetDuration, trAddActivitySetExerciseLevel,
			trAddActivityCalories;

	protected HashMap<String, String> selectedExercise;

	/**
	 * Passed to AllExercise together with the current selection; it stays -1 in this class.
	 */
	protected int exercise_id = -1;

	protected float caloriesBurned;

	/**
	 * Set from getLastWeight only when unqieId is -1; otherwise the existing value is used and
	 * saved.
	 */
	protected float weightInKg;

	private SharedPreferences sPref;

	private static final int SELECT_STRING = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvAddActivityExerciseLevel = (TextView) findViewById(R.id.tvAddActivityExerciseLevel);
		tvAddActivityDuration = (TextView) findViewById(R.id.tvAddActivityDuration);
		tvAddActivityCalories = (TextView) findViewById(R.id.tvAddActivityCalories);

		trAddActivitySetDuration = (TableRow) findViewById(R.id.trAddActivitySetDuration);
		trAddActivitySetExerciseLevel = (TableRow) findViewById(R.id.trAddActivitySetExerciseLevel);
		trAddActivityCalories = (TableRow) findViewById(R.id.trAddActivityCalories);

		trAddActivitySetDuration.setVisibility(View.VISIBLE);
		trAddActivitySetExerciseLevel.setVisibility(View.VISIBLE);
		trAddActivityCalories.setVisibility(View.VISIBLE);

		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);

		trAddActivitySetDuration.setOnClickListener(this);
		trAddActivitySetExerciseLevel.setOnClickListener(this);
		trAddActivitySetDuration.setOnClickListener(this);
		btnAddActivitySave.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == trAddActivitySetDuration) {
			showNumberPickerDialog();
		} else if (v == trAddActivitySetExerciseLevel) {
			// -1 is sent when nothing has been selected yet.
			int selectedExerciseId = -1;
			if (selectedExercise != null) {
				selectedExerciseId = Integer.parseInt(selectedExercise
						.get("level_id"));
			}
			Intent intent = new Intent(AddActivity.this, AllExercise.class)
					.putExtra("selectedExerciseId", selectedExerciseId);
			intent.putExtra("exercise_id", exercise_id);
			startActivityForResult(intent, SELECT_STRING);
		} else if (v == btnAddActivitySave) {
			if (selectedExercise != null) {
				insertActivity();
			} else {
				Utils.showAlertMessage(this, "Please select exercise level.");
			}
		}
	}

	private void insertActivity() {
		ContentValues values = new ContentValues();
		// Date.getMonth() is 0-based and getYear() counts from 1900, so month is stored as 0 to 11
		// and year as the full year after adding 1900.
		values.put("month", selectedDate.getMonth());
		values.put("year", (selectedDate.getYear() + 1900));
		values.put("hrs", indexFirst);
		values.put("mins", indexSecond);
		values.put("weight", weightInKg);
		values.put("level_id", selectedExercise.get("level_id"));
		addRecord(values, "Activities", "activity_id", "Activity");
	}

	private void showNumberPickerDialog() {
		NumberPicker numberPicker = new NumberPicker(this);
		numberPicker.setFirstHeaderText("Hours");
		numberPicker.setSecondHeaderText("Minutes");
		// The picker opens at the previous choice, within 0–23 hours and 0–59 minutes.
		numberPicker.setIndexFirst(indexFirst);
		numberPicker.setIndexSecond(indexSecond);
		numberPicker.setFirstValue(0, 23);
		numberPicker.setSecondValue(0, 59);
		numberPicker.setNumberPickerListener(this);
		numberPicker.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == SELECT_STRING) {
			selectedExercise = (HashMap<String, String>) data
					.getSerializableExtra("selectedExercise");
			if (selectedExercise != null) {
				// An empty level name closes this screen with RESULT_OK as well, so the caller
				// refreshes. A null selection instead resets the display to None and 0.0.
				if (selectedExercise.get("level_nm").equals("")) {
					setResult(RESULT_OK);
					finish();
				} else {
					tvAddActivityExerciseLevel.setText(selectedExercise
							.get("level_nm"));
					getCaloriesBurned();
					tvAddActivityCalories
							.setText(String.valueOf(caloriesBurned));
				}
			} else {
				tvAddActivityExerciseLevel.setText("None");
				tvAddActivityCalories.setText("0.0");
			}
		}
	}

	private void getCaloriesBurned() {
		if (unqieId == -1) {
			weightInKg = getLastWeight();
		}
		// Calories are MET × 3.5 × kg / 200 per minute times the minutes, rounded to one decimal
		// with a dot: MET 8, 60 kg and 1 h 30 min give 8.4 × 90 = 756.0.
		long totalDurationInMin = (indexFirst * 60) + indexSecond;
		caloriesBurned = Float.parseFloat(String.format(Locale.US, "%.1f",
				((Float.parseFloat(selectedExercise.get("value")) * 3.5 * weightInKg) / 200)
						* totalDurationInMin));
	}

	private float getLastWeight() {
		DatabaseHandler db = new DatabaseHandler(this);
		// The newest Weight row by weight_id is used. If there is none, the startWeight preference
		// is used, where -1 marks it as unset and 67.6 kg is used instead.
		String query = "SELECT * FROM Weight ORDER BY weight_id DESC LIMIT 1";
		ArrayList<HashMap<String, String>> lastRecordOfWeight = db
				.executeQuery(query);
		float weight;
		if (lastRecordOfWeight.size() == 1) {
			weight = Float.parseFloat(lastRecordOfWeight.get(0).get("weight"));
			// A weight_measure of "1" marks pounds: 154 lb becomes about 69.9 kg.
			if (lastRecordOfWeight.get(0).get("weight_measure").equals("1")) {
				weight = (float) (weight / 2.20462); // convert pound to kg
			}
		} else {
			weight = sPref.getFloat("startWeight", -1);
			if (weight == -1) {
				weight = (float) 67.6; // static 67.6kg start weight init
			} else {
				// measureType defaults to 1, so a stored start weight without a measure type is
				// treated as pounds.
				int measureType = sPref.getInt("measureType", 1);
				if (measureType == 1) {
					weight = (float) (weight / 2.20462); // convert pound to kg
				}
			}
		}
		return weight;
	}

	@Override
	public void getSelectedNumber(int first, int second) {
		indexFirst = first;
		indexSecond = second;
		tvAddActivityDuration
				.setText(first + " hrs " + second + " mins");
		// Calories are only recomputed when an exercise is chosen; otherwise just the duration
		// text changes.
		if (selectedExercise != null) {
			getCaloriesBurned();
			tvAddActivityCalories.setText(String.valueOf(caloriesBurned));
		}
	}
}
