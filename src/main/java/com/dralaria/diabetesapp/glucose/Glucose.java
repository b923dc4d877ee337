/*
 * Lists every glucose reading, newest year and month first. The query runs on a background thread
 * behind a progress dialog. A handler message then brings control back to build the rows, calling
 * addMonthView before each record. Tapping a row opens EditGlucose, and the add button opens
 * AddGlucose. An OK result from either clears the list and runs the load again.
 */
package com.dralaria.diabetesapp.glucose;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.Locale;

public class Glucose extends SuperDiabetesApp {
	private final static int ADD_GLUCOSE = 1;
	private SharedPreferences sPref;
	private ProgressDialog pd;
	private ArrayList<HashMap<String, String>> allGlucoseRecords;
	private float glucose;
	/**
	 * This handler is created with the activity, so handleMessage runs on the UI thread, where
	 * dismissing the dialog and adding views is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only signal and means the query finished; rows are built only while
			// a progress dialog exists.
			if(msg.what == 0) {
				if(pd != null) {
					pd.dismiss();
					getView();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		tvHeader.setText("Glucose");
		getAllGlucoseRecords();
	}

	private void getAllGlucoseRecords() {
		pd = ProgressDialog.show(this, "", "Loading");
		new Thread(new Runnable() {
			@Override
			public void run() {
				DatabaseHandler db = new DatabaseHandler(Glucose.this);
				allGlucoseRecords = db.executeQuery("select * from Glucose order by year DESC, month DESC");
				// Only a non-null result triggers row building; allGlucoseRecords is written on
				// the worker thread and read later in getView.
				if (allGlucoseRecords != null)
					handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getView() {
		for (int i = 0; i < allGlucoseRecords.size(); i++) {
			HashMap<String, String> singleGlucoseRecord = allGlucoseRecords.get(i);
			addMonthView(singleGlucoseRecord);
			addGlucoseView(singleGlucoseRecord);
		}
	}

	private void addGlucoseView(final HashMap<String, String> singleGlucoseRecord) {
		View actView = lInflater.inflate(R.layout.activityinflater, null);
		LinearLayout llActivityInflaterMain = (LinearLayout) actView.findViewById(R.id.llActivityInflaterMain);
		TextView tvActivityInflaterNote = (TextView) actView.findViewById(R.id.tvActivityInflaterNote);
		TextView tvActivityInflaterDuration = (TextView) actView.findViewById(R.id.tvActivityInflaterDuration);
		TextView tvActivityInflaterLevel = (TextView) actView.findViewById(R.id.tvActivityInflaterLevel);
		TextView tvActivityInflaterDateTime = (TextView) actView.findViewById(R.id.tvActivityInflaterDateTime);


		tvActivityInflaterDateTime.setText(Utils.getFormattedDate(singleGlucoseRecord.get("date")));
		tvActivityInflaterLevel.setText(singleGlucoseRecord.get("glucose_taken"));
		tvActivityInflaterNote.setText(singleGlucoseRecord.get("note"));
		// The glucose field is reused as scratch for each row, so it holds the last row's value
		// after a load.
		glucose = Float.parseFloat(singleGlucoseRecord.get("glucose"));
		int db_measureType = Integer.parseInt(singleGlucoseRecord.get("glucose_measure"));
		int settingMeasureType = sPref.getInt("GlucoseMeasureType", 1);
		String measureText = " mg/dL";
		if(settingMeasureType == 2) measureText = " mmol/L";
		// Same conversion as the edit screen: stored code 1 with setting 2 divides by 18, and any
		// other mismatch multiplies.
		if(settingMeasureType != db_measureType) {
			if(db_measureType == 1 && settingMeasureType == 2) {
				glucose = (glucose / 18);
			} else {
				glucose = (glucose * 18);
			}
		}
		// Rounds to one decimal. Locale.US guarantees a '.' separator that parseFloat accepts.
		// Example: 100 / 18 = 5.555… gives "5.6".
		glucose = Float.parseFloat(String.format(Locale.US, "%.1f",glucose));
		tvActivityInflaterDuration.setText(glucose + measureText);
		llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The whole record map is passed, since EditGlucose rebuilds its form from it.
				Intent intent = new Intent(context, EditGlucose.class).putExtra("singleGlucoseRecord", singleGlucoseRecord);
				// Add and edit share one request code, so a successful result from either triggers
				// the reload below.
				startActivityForResult(intent, ADD_GLUCOSE);
			}
		});
		llActivityActivityList.addView(actView);
	}

	public void onClick(View v) {
		if (v == llActivityAdd) {
			startActivityForResult(new Intent(this, AddGlucose.class), ADD_GLUCOSE);
		} else if(v == btnActivitySendMail) {
            startActivity(new Intent(this, SetDateRange.class).putExtra("tableName", "Glucose"));
		} else if(v == btnActicityGraph) {
			startActivity(new Intent(this, GlucoseGraph.class));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_GLUCOSE) {
				llActivityActivityList.removeAllViews();
				// These are cleared with the removed views, before the records are added again.
				currentYear = null;
				currentMonth = null;
				getAllGlucoseRecords();
			}
		}
	}
}
