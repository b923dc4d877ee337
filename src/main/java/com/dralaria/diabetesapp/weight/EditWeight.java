/*
 * Reuses the add-weight screen to edit one record, which arrives as a column-to-string map in the
 * "singleWeightRecord" extra. The stored weight is converted into the unit chosen in settings.
 * Date, time and note are filled from the record, and a delete button is shown. Saving still goes
 * through the inherited click handling. Delete asks for confirmation, removes the row by weight_id
 * and returns RESULT_OK so the list reloads.
 */
package com.dralaria.diabetesapp.weight;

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
import java.util.Locale;

public class EditWeight extends AddWeight {

	private HashMap<String, String> singleWeightRecord;
	private Button btnDeleteActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it finds the views and writes the start-weight prefill,
		// which the record's weight then replaces.
		super.onCreate(savedInstanceState);
		
		btnDeleteActivity = (Button) findViewById(R.id.btnDeleteActivity);
		btnDeleteActivity.setVisibility(View.VISIBLE);
		
		// Each value below is parsed from this map; a missing key makes the parse throw.
		singleWeightRecord = (HashMap<String, String>) getIntent()
				.getSerializableExtra("singleWeightRecord");
		
		tvAddActivityHeader.setText("Edit Weight");
		
		int measureType = Integer.parseInt(singleWeightRecord.get("weight_measure"));
		float weight = Float.parseFloat(singleWeightRecord.get("weight"));
		// Show the recorded weight in the unit currently selected in settings
		if(measureType== 1){
			if(settingMeasureType==2){
				// Example: a record of 154.3 lbs shown with the Kg setting becomes 154.3 / 2.20462
				// = 70.0.
				weight= (float) (weight/2.20462);
			}
			
		}else{
			if(settingMeasureType==1){
				weight= (float) (weight*2.20462);
			}
		}
		
		
		etAddWeight.setText(String.format(Locale.US, "%.1f",weight));
		// This id is the one the delete dialog uses to pick the row.
		unqieId = Integer.parseInt(singleWeightRecord.get("weight_id"));
		// The date column holds epoch milliseconds.
		selectedDate = new Date(Long.parseLong(singleWeightRecord.get("date")));
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
		tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));
		tvAddActivityNote.setText(singleWeightRecord.get("note"));
		btnDeleteActivity.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Save and the other shared buttons are handled by the parent chain; only delete is added
		// here.
		super.onClick(v);
		if (v == btnDeleteActivity) {
			displayDeleteDialog();
		}
	}

	private void displayDeleteDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);

		// Not cancelable, so the user must choose Ok or Cancel.
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete this Weight?");
		aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new DatabaseHandler(EditWeight.this).deleteRecord("Weight",
						"weight_id =" + unqieId);
				// RESULT_OK with request code 1 makes Weight reset its index and reload the list.
				setResult(RESULT_OK);
				finish();
			}
		});
		aBuilder.setNegativeButton("Cancel", null);
		aBuilder.create().show();
	}
}
