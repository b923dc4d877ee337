/*
 * Runs the form for adding a glucose reading. On creation it reads the unit setting and a starting
 * value from the "allSettingPref" preferences and shows them. It opens SetGlucose to change the
 * value and StringPicker to choose the period. Their results come back through onActivityResult
 * and replace the shown fields. On save it packs month, year, unit code, period and value into
 * ContentValues and passes them to addRecord for the "Glucose" table. The value is kept in
 * whichever unit measureType names.
 */
package com.dralaria.diabetesapp.glucose;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Add;
import com.dralaria.diabetesapp.activity.StringPicker;

import java.util.ArrayList;

public class AddGlucose extends Add {

	/**
	 * Request codes let onActivityResult tell a SetGlucose result from a StringPicker result; they
	 * must differ.
	 */
	private static final int SET_GLUCOSE = 1;
	private static final int SELECT_STRING = 3;
	protected TextView tvAddGlucose, tvAddGlucosePeriod;
	protected float glucose;
	private TableRow trAddGlucose, trAddGlucosePeriod;
	protected SharedPreferences sPref;
	/**
	 * Unit code: 2 switches display to mmol/L, and any other value keeps mg/dL; it is saved with
	 * each record.
	 */
	private int measureType = 1;
	protected String measureText = " mg/dL", selectedGlucosePeriod = "Out Of Bed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);

		tvAddGlucosePeriod = (TextView) findViewById(R.id.tvAddGlucosePeriod);
		tvAddGlucose = (TextView) findViewById(R.id.tvAddGlucose);
		trAddGlucose = (TableRow) findViewById(R.id.trAddGlucose);
		trAddGlucosePeriod = (TableRow) findViewById(R.id.trAddGlucosePeriod);
		
		tvAddActivityHeader.setText("Add Glucose");
		tvAddGlucosePeriod.setText(selectedGlucosePeriod);
		trAddGlucose.setVisibility(View.VISIBLE);
		trAddGlucosePeriod.setVisibility(View.VISIBLE);
		measureType = sPref.getInt("GlucoseMeasureType", 1);
		// With unit code 2, the default of 72 is shown as 72 / 18 = 4.0 mmol/L. That converted
		// number is also what a save stores.
		glucose = sPref.getFloat("startGlucose", 72);
		// stored values are mg/dL; convert for mmol/L display
		if(measureType == 2) {
			measureText = " mmol/L";
			glucose /= 18;
		} 
		tvAddGlucose.setText(glucose + measureText);

		trAddGlucose.setOnClickListener(this);
		trAddGlucosePeriod.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v == trAddGlucose) {
			// Hands over the current value and unit label so the editor opens with them; the
			// answer arrives under SET_GLUCOSE.
			Intent intent = new Intent(this, SetGlucose.class).putExtra("glucose", glucose);
			intent.putExtra("measureText", measureText);
			startActivityForResult(intent, SET_GLUCOSE);
		} else if (v == trAddGlucosePeriod) {
			Intent intent = new Intent(context, StringPicker.class);
			intent.putExtra("selectedString", selectedGlucosePeriod);
			// The resource array is copied into an ArrayList, which is Serializable and can travel
			// as an intent extra.
			String[] periodsArray = getResources().getStringArray(R.array.periodOfMedicineOrGlucose);
			ArrayList<String> periodList = new ArrayList<String>();
			for (int i = 0; i < periodsArray.length; i++) {
				periodList.add(periodsArray[i]);
			}
			intent.putExtra("stringArrays", periodList);
			intent.putExtra("header", "Select Period");
			startActivityForResult(intent, SELECT_STRING);
		} else if(v == btnAddActivitySave) {
			ContentValues values = new ContentValues();
            values.put("month", selectedDate.getMonth());
            // Date.getYear counts from 1900, so 1900 is added to store the calendar year; getMonth
            // is zero-based and is stored that way.
            values.put("year", selectedDate.getYear() + 1900);
            // Storing the unit code next to the value lets readers convert it if the setting later
            // changes.
            values.put("glucose_measure", measureType);
            values.put("glucose_taken", selectedGlucosePeriod);
            values.put("glucose", glucose);
            addRecord(values, "Glucose", "glucose_id", "Glucose");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SET_GLUCOSE) {
				// Falls back to 0 only if the extra is absent; SetGlucose returns RESULT_OK only
				// with a nonzero value.
				glucose = data.getFloatExtra("glucose", 0);
				tvAddGlucose.setText(glucose + measureText);
			} else if (requestCode == SELECT_STRING) {
				selectedGlucosePeriod = data.getStringExtra("selectedString");
				tvAddGlucosePeriod.setText(selectedGlucosePeriod + "");
			}
		}
	}
}
