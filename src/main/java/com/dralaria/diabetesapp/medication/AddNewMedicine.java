/*
 * Creates a new medicine entry in the "medication_list" table from a name, a type and a unit.
 * Three segmented buttons choose the type. Each press resets all three to their light backgrounds,
 * darkens the chosen one and re-applies padding. Insulin (type 1) fixes the unit to "Unit" and
 * disables the unit picker. Oral and other allow a unit to be picked from the medicineUnit array
 * through StringPicker. Save requires a non-blank name, inserts the row, then finishes with
 * RESULT_OK.
 */
package com.dralaria.diabetesapp.medication;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.activity.StringPicker;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.ArrayList;

public class AddNewMedicine extends MainActivity implements View.OnClickListener{

	/**
	 * Type code written to the "type" column: 1 insulin, 2 oral, 3 other, as set by the buttons;
	 * the default of 1 matches the insulin button drawn dark at start.
	 */
	private int type = 1;
	private String[] unitArray;
	/**
	 * Holds the last picked unit; the value actually saved is read from tvAddMedicationUnit's
	 * text, not from this field.
	 */
	private String selectedUnit = "Unit";
	private EditText etAddMedicationName;
	private Button btnAddMedicationSave, btnAddNewMedicationTypeInsulin,
			btnAddNewMedicationTypeOral, btnAddNewMedicationTypeOther;
	private TextView tvAddMedicationUnit;
	private ImageView ivArrow;
	private LinearLayout llAddMedicineSetUnit;
	private static final int SELECT_STRING = 1;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addnewmedication);

		// Configuring InputMethodManager

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		ivArrow = (ImageView) findViewById(R.id.ivArrow);
		tvAddMedicationUnit = (TextView) findViewById(R.id.tvAddMedicationUnit);
		etAddMedicationName = (EditText) findViewById(R.id.etAddMedicationName);
		btnAddMedicationSave = (Button) findViewById(R.id.btnAddMedicationSave);

		btnAddNewMedicationTypeOther = (Button) findViewById(R.id.btnAddNewMedicationTypeOther);
		btnAddNewMedicationTypeInsulin = (Button) findViewById(R.id.btnAddNewMedicationTypeInsulin);
		btnAddNewMedicationTypeOral = (Button) findViewById(R.id.btnAddNewMedicationTypeOral);

		llAddMedicineSetUnit = (LinearLayout) findViewById(R.id.llAddMedicineSetUnit);

		unitArray = getResources().getStringArray(R.array.medicineUnit);

		// Setting Drawable for buttons

		setDrawable();

		// setDrawable has just reset every button to light, so the selected one must be darkened
		// after it; the reverse order would undo the highlight.
		btnAddNewMedicationTypeInsulin.setBackgroundDrawable(getResources()
				.getDrawable(R.drawable.left_dark));
		// Padding is re-applied after each background change because setting a background drawable
		// can replace a view's padding with the drawable's.
		setPadding();

		btnAddMedicationSave.setOnClickListener(this);

		btnAddNewMedicationTypeInsulin.setOnClickListener(this);
		btnAddNewMedicationTypeOral.setOnClickListener(this);
		btnAddNewMedicationTypeOther.setOnClickListener(this);
		llAddMedicineSetUnit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// OnCLick Listener for save Button

		if (v == btnAddMedicationSave) {
			addMedicine();

			// OnCLick Listener for Insulin Button

		} else if (v == btnAddNewMedicationTypeInsulin) {
			// Hides the keyboard so it does not stay open over the type buttons after the name was
			// typed.
			imm.hideSoftInputFromWindow(etAddMedicationName.getWindowToken(), 0);
			type = 1;
			ivArrow.setVisibility(View.GONE);
			// Insulin forces the unit back to "Unit" and hides the arrow, because its unit cannot
			// be picked.
			selectedUnit = "Unit";
			tvAddMedicationUnit.setText(selectedUnit);
			setDrawable();
			btnAddNewMedicationTypeInsulin.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.left_dark));
			setPadding();

			// OnCLick Listener for Oral Button

		} else if (v == btnAddNewMedicationTypeOral) {
			imm.hideSoftInputFromWindow(etAddMedicationName.getWindowToken(), 0);
			type = 2;
			// Oral keeps whatever unit was set before, so switching from insulin still shows
			// "Unit" until another is picked.
			ivArrow.setVisibility(View.VISIBLE);
			setDrawable();
			btnAddNewMedicationTypeOral.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.middle_dark));
			setPadding();

			// OnCLick Listener for Other Button

		} else if (v == btnAddNewMedicationTypeOther) {
			imm.hideSoftInputFromWindow(etAddMedicationName.getWindowToken(), 0);
			type = 3;
			ivArrow.setVisibility(View.VISIBLE);
			setDrawable();
			btnAddNewMedicationTypeOther.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.right_dark));
			setPadding();

			// OnCLick Listener for Setting Unit

		} else if (v == llAddMedicineSetUnit) {
			// The picker opens only for oral or other; with insulin, taps on the unit row do
			// nothing.
			if (type != 1) {
				Intent intent = new Intent(AddNewMedicine.this, StringPicker.class);
				intent.putExtra("selectedString", selectedUnit);
				ArrayList<String> unitList = new ArrayList<String>();
				for (int i = 0; i < unitArray.length; i++) {
					unitList.add(unitArray[i]);
				}
				intent.putExtra("stringArrays", unitList);
				intent.putExtra("header", "Select Unit");
				startActivityForResult(intent, SELECT_STRING);
			}
		}

	}

	private void setPadding() {
		// setPadding takes pixels, so the 10 is not scaled by screen density.
		btnAddNewMedicationTypeInsulin.setPadding(10, 10, 10, 10);
		btnAddNewMedicationTypeOral.setPadding(10, 10, 10, 10);
		btnAddNewMedicationTypeOther.setPadding(10, 10, 10, 10);
	}

	private void setDrawable() {

		// Assigning default Background Drawable to buttons

		btnAddNewMedicationTypeInsulin.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.left_light));
		btnAddNewMedicationTypeOral.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.middle_light));
		btnAddNewMedicationTypeOther.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.right_light));
	}

	private void addMedicine() {
		// Trimming rejects a whitespace-only name, but the saved name at insert is the untrimmed
		// text.
		if (etAddMedicationName.getText().toString().trim().equals("")) {
			Utils.displayAlertDialog(AddNewMedicine.this, "Medication name is required!");
		} else {
			add();
		}

	}

	// Adding Medication

	private void add() {

		imm.hideSoftInputFromWindow(etAddMedicationName.getWindowToken(), 0);
		ContentValues contentValues = new ContentValues();
		contentValues.put("medicationName", etAddMedicationName.getText().toString());
		contentValues.put("type", type);
		contentValues.put("unit", tvAddMedicationUnit.getText().toString());
		// The insert runs synchronously on the UI thread before the toast and finish.
		new DatabaseHandler(AddNewMedicine.this).insertRecord("medication_list", contentValues);
		Toast.makeText(AddNewMedicine.this, "Medication Added", Toast.LENGTH_SHORT).show();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			// Receive value for Unit
			if (requestCode == SELECT_STRING) {
				// Only the unit request uses this callback; the returned string becomes both the
				// stored selection and the label.
				selectedUnit = data.getStringExtra("selectedString");
				tvAddMedicationUnit.setText(selectedUnit);
			}
		}
	}
}
