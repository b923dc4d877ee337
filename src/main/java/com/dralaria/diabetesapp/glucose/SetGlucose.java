/*
 * Edits a single glucose value. It shows the value and unit label it was given and attaches an
 * input filter built with 1. It returns the number under "glucose" with RESULT_OK only when the
 * field is neither blank nor zero. Otherwise it shows an alert and stays open.
 */
package com.dralaria.diabetesapp.glucose;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.utils.DecimalDigitsInputFilter;
import com.dralaria.diabetesapp.utils.Utils;

public class SetGlucose extends MainActivity implements View.OnClickListener {
	private EditText etAddGlucose;
	private Button btnAddActivitySave;
	private float glucose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setglucose);
		etAddGlucose = (EditText) findViewById(R.id.etAddGlucose);
		TextView tvUnit = (TextView) findViewById(R.id.tvSetGlucoseUnit);

		btnAddActivitySave = (Button) findViewById(R.id.btnAddActivitySave);

		// Without the extra the field starts at 0.0, which would be refused on save unless
		// changed.
		glucose = getIntent().getFloatExtra("glucose", 0);
		tvUnit.setText(getIntent().getStringExtra("measureText"));
		etAddGlucose.setText(glucose + "");
		// The filter is attached after the initial text is set, so that text is never run through
		// it.
		etAddGlucose.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(1) });

		btnAddActivitySave.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == btnAddActivitySave) {
			// Blank or zero input is refused, so the caller only ever gets a nonzero value. Text that
			// reads as no number, such as a lone ".", counts as zero.
			if(etAddGlucose.getText().toString().trim().equals("")) {
				Utils.showAlertMessage(this, "Glucose blank is not allowed.");
			} else if(Utils.parseFloat(etAddGlucose.getText().toString()) == 0){
				Utils.showAlertMessage(this, "Glucose must be greater than zero.");
			} else {
				// The text is parsed again here; the value returned is what the field holds, not
				// the incoming one.
				setResult(RESULT_OK, new Intent().putExtra("glucose", Float.parseFloat(etAddGlucose.getText().toString())));
				finish();
			}
		}
	}
}
