/*
 * Reuses the AddMedication screen to edit an existing taken-medication record, and adds a delete
 * button. After the inherited setup, it fills the shared fields from two HashMap extras:
 * "medicineRecord" for the medicine and "singleMedicationRecord" for the dose. The fields are
 * unqieId, selectedDate, selectedPeriod, selectedMedicineRecord and medicationNameId, and the
 * labels show the same values. Saving goes through the inherited onClick path. Delete asks for
 * confirmation, removes the row by id and finishes with RESULT_OK.
 */
package com.dralaria.diabetesapp.medication;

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

public class EditMedication extends AddMedication{

	private Button btnDeleteMedication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first so the views are bound and the defaults set, which the
		// lines below then overwrite.
		super.onCreate(savedInstanceState);
		
		btnDeleteMedication = (Button) findViewById(R.id.btnDeleteActivity);
		btnDeleteMedication.setVisibility(View.VISIBLE);

		// Both extras are required; a missing record or key makes the parseInt calls below throw.
		selectedMedicineRecord = (HashMap<String, String>) getIntent()
				.getSerializableExtra("medicineRecord");
		HashMap<String, String> takenMedicationRecord = (HashMap<String, String>) getIntent()
				.getSerializableExtra("singleMedicationRecord");
		unqieId = Integer.parseInt(takenMedicationRecord.get("medication_id"));
		// The "date" value is epoch milliseconds stored as text.
		selectedDate = new Date(Long.parseLong(takenMedicationRecord
				.get("date")));
		selectedPeriod = takenMedicationRecord.get("medication_taken");
		tvAddActivityHeader.setText("Edit Medication");
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
		tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));
		etAddMedicationDosage.setText(takenMedicationRecord.get("dosage"));
		tvAddMedicationName.setText(selectedMedicineRecord
				.get("medicationName"));
		tvAddMedicationUnit.setText(selectedMedicineRecord.get("unit"));
		// Kept so MedicationList, when reopened, receives the id of the current medicine.
		medicationNameId = Integer.parseInt(selectedMedicineRecord
				.get("medicationName_id"));
		tvAddMedicationPeriod.setText(selectedPeriod);
		tvAddActivityNote.setText(takenMedicationRecord.get("note"));
		btnDeleteMedication.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Inherited clicks, including save, are handled before the delete check.
		super.onClick(v);
		if (v == btnDeleteMedication) {
			displayDeleteDialog();
		}
	}

	private void displayDeleteDialog() {
		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed by Back or an outside touch, so the user must choose Ok
		// or Cancel.
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete?");
		aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The where clause is built from the record's numeric id; RESULT_OK then makes the
				// Medication list reload.
				new DatabaseHandler(EditMedication.this).deleteRecord(
						"Medication", "medication_id =" + unqieId);
				setResult(RESULT_OK);
				finish();
			}
		});
		// A null listener just closes the dialog without deleting.
		aBuilder.setNegativeButton("Cancel", null);
		aBuilder.create().show();
	}
	

}
