/*
 * Shows one day's nutrition totals. The calling intent carries a date string under "date" and a
 * serializable map of Float totals under "allCarbsValuesTotal", and each total is written into its
 * own text view.
 */
package com.dralaria.diabetesapp.carbs;

import android.os.Bundle;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;

import java.util.HashMap;

public class DisplayCarbsValues extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.displaycarbsvalues);
		// The unchecked cast expects the extra to be a HashMap from total names to Float values;
		// keys are read exactly as spelled below, such as "totalProtien" and "totalSuger".
		HashMap<String, Float> allCarbsValuesTotal = (HashMap<String, Float>) getIntent()
				.getSerializableExtra("allCarbsValuesTotal");
		TextView tvDisplayCarbsProtien = (TextView) findViewById(R.id.tvDisplayCarbsProtien);
		TextView tvDisplayCarbsCalories = (TextView) findViewById(R.id.tvDisplayCarbsCalories);
		TextView tvDisplayCarbsFiber = (TextView) findViewById(R.id.tvDisplayCarbsFiber);
		TextView tvDisplayCarbsFat = (TextView) findViewById(R.id.tvDisplayCarbsFat);
		TextView tvDisplayCarbsSaturatedFat = (TextView) findViewById(R.id.tvDisplayCarbsSaturatedFat);
		TextView tvDisplayCarbsSugar = (TextView) findViewById(R.id.tvDisplayCarbsSugar);
		TextView tvDisplayCarbsValuesDateHeader = (TextView) findViewById(R.id.tvDisplayCarbsValuesDateHeader);
		TextView tvDisplayCarbsSodium = (TextView) findViewById(R.id.tvDisplayCarbsSodium);
		TextView tvDisplayCarbsCholestrol = (TextView) findViewById(R.id.tvDisplayCarbsCholestrol);
		TextView tvDisplayCarbsCarbs = (TextView) findViewById(R.id.tvDisplayCarbsCarbs);

		// The header shows the date string exactly as the caller sent it, with no formatting here.
		tvDisplayCarbsValuesDateHeader.setText(getIntent().getStringExtra(
				"date"));
		// String.valueOf takes its Object overload for a Float, so a total of 12.5 shows as
		// "12.5", and a key missing from the map shows as "null" instead of throwing.
		tvDisplayCarbsCalories.setText(String.valueOf(allCarbsValuesTotal
				.get("totalCal")));
		tvDisplayCarbsCarbs.setText(String.valueOf(allCarbsValuesTotal
				.get("totalCarbs")));
		tvDisplayCarbsCholestrol.setText(String.valueOf(allCarbsValuesTotal
				.get("totalCholestrol")));
		tvDisplayCarbsFat.setText(String.valueOf(allCarbsValuesTotal
				.get("totalFat")));
		tvDisplayCarbsFiber.setText(String.valueOf(allCarbsValuesTotal
				.get("totalFiber")));
		tvDisplayCarbsProtien.setText(String.valueOf(allCarbsValuesTotal
				.get("totalProtien")));
		tvDisplayCarbsSaturatedFat.setText(String.valueOf(allCarbsValuesTotal
				.get("totalSaturatedFat")));
		tvDisplayCarbsSodium.setText(String.valueOf(allCarbsValuesTotal
				.get("totalSodium")));
		tvDisplayCarbsSugar.setText(String.valueOf(allCarbsValuesTotal
				.get("totalSuger")));
	}
}
