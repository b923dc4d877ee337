/*
 * Edits one stored record by reusing AddBp's form. The form is filled from the record map passed
 * as "singleBpRecord", unqieId and selectedDate are set from its bp_id and date, and a delete
 * button is shown. Saving goes through AddBp. Deleting asks for confirmation, removes the row by
 * bp_id and returns RESULT_OK so that the list reloads.
 */
package com.dralaria.diabetesapp.bp;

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

public class EditBp extends AddBp{
	
	private Button btnDeleteBp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		btnDeleteBp = (Button) findViewById(R.id.btnDeleteActivity);
		btnDeleteBp.setVisibility(View.VISIBLE);
		HashMap<String, String> singleBpRecord = (HashMap<String, String>) this.getIntent().getSerializableExtra("singleBpRecord");		
		tvAddActivityHeader.setText("Edit Bp");
		// The record must hold numeric bp_id and date strings, with the date in epoch
		// milliseconds, or parsing throws.
		unqieId = Integer.parseInt(singleBpRecord.get("bp_id"));
		selectedDate = new Date(Long.parseLong(singleBpRecord.get("date")));
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
		tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));
		etAddBpHighBp.setText(singleBpRecord.get("Val1"));
		etAddBpLowBp.setText(singleBpRecord.get("Val2"));
		etAddBpHeartRate.setText(singleBpRecord.get("heart_rate"));
		tvAddActivityNote.setText(singleBpRecord.get("note"));
		btnDeleteBp.setOnClickListener(this);
		}
	
	@Override
	public void onClick(View v) {
		// AddBp handles row focus and saving first; only the delete button is handled here.
		super.onClick(v);
		if(v == btnDeleteBp)
			displayDeleteDialog();
	}
	
	private void displayDeleteDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		// The dialog is not cancelable, so only Ok or Cancel closes it.
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete?")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						DatabaseHandler db = new DatabaseHandler(
								EditBp.this);
						db.deleteRecord("Bp", "bp_id =" + unqieId);
						// RESULT_OK tells Bp to clear and reload its list before this screen
						// closes.
						setResult(RESULT_OK);
						finish();
					}
				}).setNegativeButton("Cancel", null);

		AlertDialog alert = aBuilder.create();
		alert.show();

	}
}
