/*
 * Reuses the add-glucose form to edit one stored reading, passed in as the "singleGlucoseRecord"
 * map. The map's fields fill the form, and the value is converted into the currently selected
 * unit. Saving still goes through the inherited onClick. A delete button asks for confirmation,
 * removes the row by its glucose_id and finishes with RESULT_OK.
 */
package com.dralaria.diabetesapp.glucose;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.Date;
import java.util.HashMap;

public class EditGlucose extends AddGlucose {
	private Button btnDeleteGlucose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnDeleteGlucose = (Button) findViewById(R.id.btnDeleteActivity);
		btnDeleteGlucose.setVisibility(View.VISIBLE);
		// Expects string entries for glucose_id, date (milliseconds), glucose_taken, glucose,
		// glucose_measure and note; a missing or non-numeric number field makes the parse calls
		// throw.
		HashMap<String, String> glucoseRecord = (HashMap<String, String>) getIntent().getSerializableExtra("singleGlucoseRecord");
		unqieId = Integer.parseInt(glucoseRecord.get("glucose_id"));
		selectedDate = new Date(Long.parseLong(glucoseRecord.get("date")));
		selectedGlucosePeriod = glucoseRecord.get("glucose_taken");
		glucose = Float.parseFloat(glucoseRecord.get("glucose"));

		// convert the stored value if it was saved in the other unit
		int db_measureType = Integer.parseInt(glucoseRecord.get("glucose_measure"));
		int settingMeasureType = sPref.getInt("GlucoseMeasureType", 1);
		// This local label shadows the inherited field; both follow the same setting, so they
		// agree.
		String measureText = " mg/dL";
		if(settingMeasureType == 2) measureText = " mmol/L";
		// Example: 5.5 stored as code 2 with the setting on 1 becomes 5.5 * 18 = 99.0. Every
		// mismatch other than stored 1 with setting 2 takes the multiply branch.
		if(settingMeasureType != db_measureType) {
			if(db_measureType == 1 && settingMeasureType == 2) {
				glucose = (glucose / 18);
			} else {
				glucose = (glucose * 18);
			}
		}
		tvAddActivityHeader.setText("Edit Glucose");
		tvAddGlucose.setText(glucose + measureText);
		tvAddGlucosePeriod.setText(selectedGlucosePeriod);
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
        tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));
        tvAddActivityNote.setText(glucoseRecord.get("note"));
		
		btnDeleteGlucose.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v == btnDeleteGlucose) {
			displayDeleteDialog();
		}
	}

	private void displayDeleteDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete?");
		aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				new DatabaseHandler(EditGlucose.this).deleteRecord("Glucose", "glucose_id =" + unqieId);
				// RESULT_OK tells the list screen to reload, so the deleted row disappears.
				setResult(RESULT_OK);
				finish();
			}
		});
		aBuilder.setNegativeButton("Cancel", null);

		AlertDialog alert = aBuilder.create();
		alert.show();
	}

}
