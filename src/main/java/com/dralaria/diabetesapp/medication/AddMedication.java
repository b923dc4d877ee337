/*
 * Records one taken dose of a medicine on the shared Add screen, and is reused by EditMedication
 * through inheritance. The medicine is chosen in MedicationList and the period in StringPicker.
 * Both come back through onActivityResult into selectedMedicineRecord and selectedPeriod. The save
 * branch of onClick reads those fields, checks that a medicine is set and the dosage is not zero,
 * and hands a ContentValues row for the "Medication" table to the inherited addRecord. Leaving
 * with Back returns RESULT_OK so the calling list reloads.
 */
package com.dralaria.diabetesapp.medication;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Add;
import com.dralaria.diabetesapp.activity.StringPicker;
import com.dralaria.diabetesapp.utils.DecimalDigitsInputFilter;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddMedication extends Add {

	protected TextView tvAddMedicationPeriod, tvAddMedicationName,
			tvAddMedicationUnit;
	protected EditText etAddMedicationDosage;
	private TableRow trAddMedicationDosage, trAddMedicationName,
			trAddGlucosePeriod;
	/**
	 * Stays null until MedicationList returns a record, and save refuses while it is null; the
	 * keys read from it are "medicationName", "unit" and "medicationName_id".
	 */
	protected HashMap< String, String> selectedMedicineRecord;
	/**
	 * Default period, shown on start, offered to StringPicker as the current choice and saved as
	 * "medication_taken".
	 */
	protected String selectedPeriod = "Out Of Bed";

	/**
	 * Request codes that let onActivityResult tell the medicine-list result from the period-picker
	 * result.
	 */
	private static final int SELECT_MEDICATION = 1;
	private static final int SELECT_STRING = 3;

	/**
	 * -1 means no medicine id is known; it is forwarded to MedicationList, and EditMedication sets
	 * it from the record being edited.
	 */
	protected int medicationNameId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvAddActivityHeader.setText("Add Medication");

		// The period row reuses the glucose-period views of the layout shared with other Add
		// screens.
		tvAddMedicationPeriod = (TextView) findViewById(R.id.tvAddGlucosePeriod);
		tvAddMedicationName = (TextView) findViewById(R.id.tvAddMedicationName);
		tvAddMedicationUnit = (TextView) findViewById(R.id.tvAddMedicationUnit);

		trAddMedicationDosage = (TableRow) findViewById(R.id.trAddMedicationDosage);
		trAddMedicationName = (TableRow) findViewById(R.id.trAddMedicationName);
		trAddGlucosePeriod = (TableRow) findViewById(R.id.trAddGlucosePeriod);

		etAddMedicationDosage = (EditText) findViewById(R.id.etAddMedicationDosage);
		// A dosage left at "0.0" parses to zero and is rejected on save, so the user must enter a
		// real amount.
		etAddMedicationDosage.setText("0.0");
		etAddMedicationDosage
				.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(1) });

		tvAddMedicationPeriod.setText(selectedPeriod);

		trAddMedicationDosage.setVisibility(View.VISIBLE);
		trAddMedicationName.setVisibility(View.VISIBLE);
		trAddGlucosePeriod.setVisibility(View.VISIBLE);

		trAddMedicationName.setOnClickListener(this);
		trAddGlucosePeriod.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; this method then reacts only to its own rows and
		// the save button.
		super.onClick(v);
		if (v == trAddMedicationName) {
			// The current selection and id are sent so the list screen can show what is already
			// chosen.
			Intent i = new Intent(AddMedication.this, MedicationList.class)
					.putExtra("selectedMedicine", selectedMedicineRecord);
			i.putExtra("medicationNameId", medicationNameId);
			startActivityForResult(i, SELECT_MEDICATION);
		}

		else if (v == trAddGlucosePeriod) {
			Intent intent = new Intent(context, StringPicker.class);
			intent.putExtra("selectedString", selectedPeriod);
			// The resource array is copied into an ArrayList because StringPicker reads its
			// options from the "stringArrays" extra.
			String[] periodsArray = getResources().getStringArray(
					R.array.periodOfMedicineOrGlucose);
			ArrayList<String> periodList = new ArrayList<String>();
			for (int i = 0; i < periodsArray.length; i++) {
				periodList.add(periodsArray[i]);
			}
			intent.putExtra("stringArrays", periodList);
			intent.putExtra("header", "Select Period");
			startActivityForResult(intent, SELECT_STRING);
		}

		else if (v == btnAddActivitySave) {

			if (selectedMedicineRecord == null) {
				Utils.displayAlertDialog(AddMedication.this,
						"Medication name is blank!");
				return;
			}
			// An empty or unparsable dosage counts as zero
			float dosage;
			try {
				dosage = Float.parseFloat(etAddMedicationDosage.getText().toString());
			} catch (NumberFormatException e) {
				dosage = 0;
			}
			// Both "0.0" and an empty field reach this check as 0 and stop the save.
			if (dosage == 0) {
				Utils.displayAlertDialog(AddMedication.this,
						"Dosage must be more than 0.0!");
				return;
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("medicationName_id", selectedMedicineRecord
					.get("medicationName_id"));
			// Date.getMonth is zero-based, so January is stored as 0.
			contentValues.put("month", selectedDate.getMonth());
			// 1900+ because year is based on 1900 (e.g. 2012-1900 = 112)
			contentValues.put("year", selectedDate.getYear() + 1900);
			contentValues.put("medication_taken", selectedPeriod);
			// The dosage is stored as the typed text, for example "2.5", not as the parsed float.
			contentValues.put("dosage", etAddMedicationDosage.getText()
					.toString());
			addRecord(contentValues, "Medication", "medication_id", "Medication");

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_MEDICATION) {
				// The list screen returns the chosen medicine row as a serialized HashMap.
				selectedMedicineRecord = (HashMap<String, String>) data
						.getSerializableExtra("selectedMedicine");
				if (selectedMedicineRecord != null) {
					// A record with an empty name is taken as a request to close this screen,
					// returning RESULT_OK to the caller.
					if (selectedMedicineRecord.get("medicationName").equals("")) {
						setResult(RESULT_OK);
						finish();
					} else {
						tvAddMedicationName.setText(selectedMedicineRecord
								.get("medicationName"));
						tvAddMedicationUnit.setText(selectedMedicineRecord
								.get("unit"));
					}
				} else {
					// With no record returned, both labels are cleared to match the null
					// selection.
					tvAddMedicationName.setText("");
					tvAddMedicationUnit.setText("");
				}
			}

			else if (requestCode == SELECT_STRING) { // for period
				selectedPeriod = data.getStringExtra("selectedString");
				tvAddMedicationPeriod.setText(String.valueOf(selectedPeriod));
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// RESULT_OK, not cancel, so Medication clears and reloads its list after any visit.
		setResult(RESULT_OK);
		finish();
	}
}
