package com.dralaria.diabetesapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.HashMap;

/**
 * This is a activity class.It provides facility to edit particular exercise details.
 * This class is extends AddExercise activity.
 * The screen is same as the AddExercise activity.
 * 
 */
public class EditExercise extends AddExercise {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView tvAddExerciseHeader = (TextView) findViewById(R.id.tvAddExerciseHeader);

		// Expects the map passed by AllExercise; level_id must be numeric.
		HashMap<String, String> selectedExercise = (HashMap<String, String>) getIntent().getSerializableExtra("selectedExercise");//setting exercise to edit

		etAddExerciseMet.setText(selectedExercise.get("value"));

		etAddExerciseName.setText(selectedExercise.get("level_nm"));
	    // Setting exercise_id tells the inherited save logic that this is an existing level.
	    exercise_id = Integer.parseInt(selectedExercise.get("level_id"));

		tvAddExerciseHeader.setText("Edit Exercise Level ");
	}

}
