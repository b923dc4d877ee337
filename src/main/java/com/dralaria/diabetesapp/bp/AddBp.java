/*
 * Adds a blood-pressure entry on top of the shared Add screen. It reveals the systolic, diastolic
 * and heart-rate rows, and tapping a row moves focus to that row's field. On save it puts the
 * three typed values, plus the month and year of selectedDate, into a ContentValues and hands it
 * to addRecord for the Bp table. EditBp extends this screen to edit a record.
 */
package com.dralaria.diabetesapp.bp;

import android.content.ContentValues;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Add;

public class AddBp extends Add{
	
	protected EditText etAddBpHighBp, etAddBpLowBp, etAddBpHeartRate;
	private TableRow trAddBpHigh, trAddBpLow, trAddBpHeartRate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs first so that the layout and the inherited header field used below already exist.
		super.onCreate(savedInstanceState);
		tvAddActivityHeader.setText("Add Bp");
		etAddBpHighBp = (EditText) findViewById(R.id.etAddBpHighBp);
		etAddBpLowBp = (EditText) findViewById(R.id.etAddBpLowBp);
		etAddBpHeartRate = (EditText) findViewById(R.id.etAddBpHeartRate);
	
		
		trAddBpHeartRate = (TableRow) findViewById(R.id.trAddBpHeartRate);
		trAddBpHigh = (TableRow) findViewById(R.id.trAddBpHigh);
		trAddBpLow = (TableRow) findViewById(R.id.trAddBpLow);
		
		trAddBpHigh.setVisibility(View.VISIBLE);
		trAddBpHeartRate.setVisibility(View.VISIBLE);
		trAddBpLow.setVisibility(View.VISIBLE);
		
		trAddBpHeartRate.setOnClickListener(this);
		trAddBpHigh.setOnClickListener(this);
		trAddBpLow.setOnClickListener(this);
		}
	
	@Override
	public void onClick(View v) {
		// The parent sees every click first, so its own controls are handled before the save
		// branch below.
		super.onClick(v);
		if (v == trAddBpHeartRate)
			etAddBpHeartRate.requestFocus();
		else if (v == trAddBpLow)
			etAddBpLowBp.requestFocus();
		else if (v == trAddBpHigh)
			etAddBpHighBp.requestFocus();
		else if (v == btnAddActivitySave) {
			ContentValues values = new ContentValues();
			// Date.getMonth is zero-based and getYear counts from 1900, hence the 1900 added; e.g.
			// a date in March 2015 is stored as month 2, year 2015.
			values.put("month", selectedDate.getMonth());
			values.put("year", selectedDate.getYear() + 1900);
			// Values are stored as the raw typed text, so an empty field is saved as an empty
			// string.
			values.put("Val1", etAddBpHighBp.getText().toString());
			values.put("Val2", etAddBpLowBp.getText().toString());
			values.put("heart_rate", etAddBpHeartRate.getText().toString());
			addRecord(values, "Bp", "bp_id", "Bp");
			}
	}
}
