/*
 * A form that adds an exercise, a name with a MET value, to the excercise table. When exercise_id
 * is not -1, it updates the row whose level_id equals exercise_id. Saving checks the input first
 * and then finishes with RESULT_OK.
 */
package com.dralaria.diabetesapp.activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Utils;

public class AddExercise extends MainActivity implements View.OnClickListener {
	protected EditText etAddExerciseName;

	protected EditText etAddExerciseMet;

	protected int exercise_id = -1;

	private Button btnAddExerciseSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewexcercise);
		etAddExerciseName = (EditText) findViewById(R.id.etAddExerciseName);
		etAddExerciseMet = (EditText) findViewById(R.id.etAddExerciseMet);
		btnAddExerciseSave = (Button) findViewById(R.id.btnAddExerciseSave);
		btnAddExerciseSave.setOnClickListener(this);

		
	}

	@Override
	public void onClick(View v) {
		if (v == btnAddExerciseSave) {
			String met = etAddExerciseMet.getText().toString().trim();
			// Both fields are trimmed. If either is blank, or Utils.parseFloat reads the MET as 0,
			// an alert is shown and the form stays open.
			if (met.equals("")
					|| etAddExerciseName.getText().toString().trim().equals("")) {
				Utils.showAlertMessage(this,
						"Exercise and/or Met value blank not allowed");
				return;
			} else if (Utils.parseFloat(met) == 0) {
				Utils.showAlertMessage(this,
						"Met value must be greater than zero");
				return;
			}
			ContentValues values = new ContentValues();
			// The trimmed MET text is stored as typed, not the parsed number.
			values.put("value", met);
			values.put("level_nm", etAddExerciseName.getText().toString()
					.trim());
			DatabaseHandler db = new DatabaseHandler(this);
			if (exercise_id == -1) {
				db.insertRecord("excercise", values);
			} else {
				db.updateRecord("excercise", values, "level_id =" + exercise_id);
			}
			// RESULT_OK tells the calling screen that a row was written.
			setResult(RESULT_OK);
			finish();
		}
	}

}
