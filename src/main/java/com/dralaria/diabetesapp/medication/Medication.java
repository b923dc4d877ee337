/*
 * Lists all taken-medication records, newest year and month first. A background thread runs the
 * query, and a message to a Handler brings control back to the UI thread. There, getView looks up
 * each record's medicine row and inflates one entry per record, calling addMonthView before each.
 * Tapping an entry opens EditMedication, and the add control opens AddMedication. Either returning
 * RESULT_OK clears the list and the month trackers and reloads from the database.
 */
package com.dralaria.diabetesapp.medication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.SetDateRange;
import com.dralaria.diabetesapp.activity.SuperDiabetesApp;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Medication extends SuperDiabetesApp implements View.OnClickListener{
	
	private ArrayList<HashMap<String, String>> allMedicationRecords;
	private DatabaseHandler db;
	private static final int ADD_MEDICATION = 1;
	private ProgressDialog pd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvHeader.setText("Medication");
		
		db = new DatabaseHandler(this);
		getAllMedicationRecords();
	}

	private void getAllMedicationRecords() {
		// The dialog is shown before the thread starts and dismissed in the handler once the
		// result arrives.
		pd = ProgressDialog.show(this, "", "Loading");
		new Thread(new Runnable() {
			public void run() {
				// Runs off the UI thread and stores the result in the field that getView later
				// reads on the UI thread.
				allMedicationRecords = db.executeQuery("select * from Medication order by year DESC, month DESC");
				// Only a non-null result sends the message that builds the list.
				if(allMedicationRecords != null) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is built, so messages are handled on the main thread, where views
	 * may be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if(pd != null)
				{
					pd.dismiss();
					getView();
				}
			}
		}
	};


	private void getView() {
		for (int i = 0; i<allMedicationRecords.size(); i++) {
			HashMap<String, String> singleMedicationRecord = allMedicationRecords.get(i);
			// A second query per record, on the UI thread, takes the first matching medicine row
			// for the name, name and unit shown; an empty result would make get(0) throw.
			final HashMap<String, String> medicineRecord = db.executeQuery("select * from medication_list where medicationName_id ="+singleMedicationRecord.get("medicationName_id")).get(0);
			addMonthView(singleMedicationRecord);
			addMedicationView(singleMedicationRecord, medicineRecord);
		}
	}
	
	private void addMedicationView(final HashMap<String, String> singleMedicationRecord, final HashMap<String, String> medicineRecord) {
		View medicationView = lInflater.inflate(R.layout.activityinflater, null);
		LinearLayout llActivityInflaterMain = (LinearLayout) medicationView.findViewById(R.id.llActivityInflaterMain); 
		TextView tvActivityInflaterNote = (TextView) medicationView.findViewById(R.id.tvActivityInflaterNote);
		TextView tvActivityInflaterDuration = (TextView) medicationView.findViewById(R.id.tvActivityInflaterDuration);
		TextView tvActivityInflaterLevel = (TextView) medicationView.findViewById(R.id.tvActivityInflaterLevel);
		TextView tvActivityInflaterDateTime = (TextView) medicationView.findViewById(R.id.tvActivityInflaterDateTime);

		tvActivityInflaterDateTime
		.setText(Utils.getFormattedDate(singleMedicationRecord.get("date")));

		tvActivityInflaterLevel.setText(singleMedicationRecord.get("medication_taken"));
		tvActivityInflaterNote.setText(singleMedicationRecord.get("note"));
		// Shows the medicine name, the dosage text and the unit, for example "Metformin 2.5 mg".
		tvActivityInflaterDuration.setText(medicineRecord.get("medicationName")+" "+singleMedicationRecord.get("dosage")+" "+medicineRecord.get("unit"));
		
		llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both maps are passed because EditMedication needs the dose row and its medicine
				// row.
				Intent intent = new Intent(context, EditMedication.class)
				.putExtra("singleMedicationRecord", singleMedicationRecord);
				intent.putExtra("medicineRecord", medicineRecord);
				startActivityForResult(intent, ADD_MEDICATION);
			}
		});
		llActivityActivityList.addView(medicationView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_MEDICATION) {
				// Old entries are removed and currentYear and currentMonth are reset so the month
				// sections are rebuilt from scratch by the reload.
				llActivityActivityList.removeAllViews();
				currentYear = null;
				currentMonth = null;
				getAllMedicationRecords();
			}
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == llActivityAdd)
		{
			startActivityForResult(new Intent(context, AddMedication.class), ADD_MEDICATION);
		}else if (v == btnActivitySendMail) {
				// The table name tells SetDateRange which records to collect.
				startActivity(new Intent(Medication.this, SetDateRange.class)
						.putExtra("tableName", "Medication"));
		
		} else if (v == btnActicityGraph) {
			startActivity(new Intent(Medication.this,
			MedicationGraph.class));
		}
	}
}
