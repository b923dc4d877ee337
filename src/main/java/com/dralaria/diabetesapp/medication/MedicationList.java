/*
 * Lists the medicines stored in the medication_list table so the user can pick, add or delete one,
 * and returns the pick to the calling activity. Records load on a background thread, and a Handler
 * passes control back to the UI thread, where the list adapter is set. A tap marks that row,
 * unmarks the previously selected row and finishes with the chosen record as the result. A long
 * press asks for confirmation before deleting the medicine together with its Medication rows. The
 * selection is tracked both as the record map selectedMedicine and as selectedTag, its
 * medicationName_id, which is the tag used to find rows in the list.
 */
package com.dralaria.diabetesapp.medication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.adapters.MedicationListAdapter;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicationList extends MainActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
	private ListView lvMedicationListList;
	private LinearLayout llMedicationListAdd;
	/**
	 * Rows from medication_list, replaced on every load and indexed by list position in the click
	 * and delete handlers.
	 */
	private ArrayList<HashMap<String, String>> allMedicinesRecords;
	private HashMap<String, String> selectedMedicine;
	/**
	 * medicationName_id passed in by the caller, or -1 when absent; deleting that medicine closes
	 * this screen.
	 */
	private int medicationNameId = -1;
	/**
	 * medicationName_id of the current selection as a string, or "-1" when there is none; it is
	 * used to find the selected row by tag.
	 */
	private String selectedTag = "-1";
	private static final int ADD_MEDICINE = 1;
	private ProgressDialog pd;
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicationlist);
		// The caller's current selection, if any, is handed to the adapter so that its row can
		// start out marked.
		selectedMedicine = (HashMap<String, String>) getIntent().getSerializableExtra("selectedMedicine");
		medicationNameId = getIntent().getIntExtra("medicationNameId", -1);
		if (selectedMedicine != null) {
			selectedTag = selectedMedicine.get("medicationName_id");
		}
		lvMedicationListList = (ListView) findViewById(R.id.lvMedicationListList);
		llMedicationListAdd = (LinearLayout) findViewById(R.id.llMedicationListAdd);
		getAllMedicians();
		llMedicationListAdd.setOnClickListener(this);
		lvMedicationListList.setOnItemClickListener(this);
		lvMedicationListList.setOnItemLongClickListener(this);
	}

	protected void displayAllMedicines() {
		lvMedicationListList.setAdapter(new MedicationListAdapter(this, allMedicinesRecords, selectedMedicine));
	}

	private void getAllMedicians() {
		// The dialog stays up until the handler receives message 0 from the loader thread.
		pd = ProgressDialog.show(this, "", "Loading...");

		new Thread(new Runnable() {
			public void run() {
				DatabaseHandler db = new DatabaseHandler(MedicationList.this);
				// The query runs off the UI thread; the list view is only updated later on the UI
				// thread, through the handler.
				allMedicinesRecords = db.executeQuery("select * from medication_list");
				if (allMedicinesRecords != null)
					handler.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd != null) {
					// The adapter is only set while the dialog is still showing, so a message that
					// arrives after the dialog was dismissed changes nothing.
					if (pd.isShowing()) {
						pd.dismiss();
						displayAllMedicines();
					}
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int postion, long id) {
		if (parent == lvMedicationListList) {
			// Rows are found by their medicationName_id tag rather than by their position in the
			// list.
			LinearLayout llMain = (LinearLayout) lvMedicationListList.findViewWithTag(allMedicinesRecords.get(postion).get("medicationName_id"));
			ImageView ivMedicationInflaterSelected = (ImageView) llMain.findViewById(R.id.ivMedicationInflaterSelected);
			ivMedicationInflaterSelected.setVisibility(View.VISIBLE);
			selectedMedicine = allMedicinesRecords.get(postion);
			// Only a different, earlier selection needs its marker hidden; "-1" means there was
			// none.
			if (!selectedTag.equals("-1") && !selectedTag.equals(allMedicinesRecords.get(postion).get("medicationName_id"))) {
				LinearLayout llMain2 = (LinearLayout) lvMedicationListList.findViewWithTag(selectedTag);
				// the previously selected row may be scrolled out of view
				if (llMain2 != null) {
					ImageView ivMedicationInflaterSelected2 = (ImageView) llMain2.findViewById(R.id.ivMedicationInflaterSelected);
					ivMedicationInflaterSelected2.setVisibility(View.GONE);
				}
			}
			// Returns the tapped record to the caller and closes the list.
			setResult(Activity.RESULT_OK, new Intent().putExtra("selectedMedicine", selectedMedicine));
			finish();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v, int postion, long id) {
		showDeleteDialog(postion);
		// Returning true consumes the long press, so no click follows when the finger lifts.
		return true;
	}

	private void showDeleteDialog(final int postion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setMessage("This will also delete all medications that have this medicine,Are you sure you want to delete?");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				HashMap<String, String> selectedRecordForDelete = allMedicinesRecords.get(postion);
				// Deleting the current selection clears it, so that pressing back does not return
				// a removed medicine.
				if (selectedRecordForDelete.equals(selectedMedicine)) {
					selectedMedicine = null;
					selectedTag = "-1";
				}

				DatabaseHandler db = new DatabaseHandler(MedicationList.this);
				// The Medication rows that refer to this medicine are deleted first, then the
				// medicine itself.
				db.deleteRecord("Medication", "medicationName_id =" + selectedRecordForDelete.get("medicationName_id"));
				db.deleteRecord("medication_list", "medicationName_id =" + selectedRecordForDelete.get("medicationName_id"));
				// If the caller's own medicine was deleted, the caller gets a placeholder record
				// with an empty medicationName and this screen closes; otherwise the list reloads.
				if (medicationNameId == Integer.parseInt(selectedRecordForDelete.get("medicationName_id"))) {
					selectedMedicine = new HashMap<String, String>();
					selectedMedicine.put("medicationName", "");
					setResult(Activity.RESULT_OK, new Intent().putExtra("selectedMedicine", selectedMedicine));
					finish();
				} else {
					getAllMedicians();
				}
			}

		});
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		if (v == llMedicationListAdd) {
			startActivityForResult(new Intent(MedicationList.this, AddNewMedicine.class), ADD_MEDICINE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When AddNewMedicine returns RESULT_OK, the list reloads to show the new entry.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case ADD_MEDICINE:
				getAllMedicians();
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back also reports RESULT_OK and carries the current selection, which may be null.
		setResult(Activity.RESULT_OK, new Intent().putExtra("selectedMedicine", selectedMedicine));
		finish();
	}
}
