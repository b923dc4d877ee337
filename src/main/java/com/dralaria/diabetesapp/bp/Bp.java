/*
 * Lists the stored blood-pressure records, newest year and month first. A background thread runs
 * the query, and a Handler message back on the main thread dismisses the progress dialog and
 * inflates a row per record. Tapping a row opens EditBp and the add control opens AddBp, both
 * under request ADD_BP. An OK result clears the list and the month tracking, then reloads. The
 * other buttons open the date-range mail screen for the Bp table and the graph.
 */
package com.dralaria.diabetesapp.bp;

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

public class Bp extends SuperDiabetesApp{
	
	/**
	 * Shared by the add and edit screens, so onActivityResult reloads after either one.
	 */
	private static final int ADD_BP = 1;
	
	private ProgressDialog pd;
	private ArrayList<HashMap<String, String>> allBpRecords;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvHeader.setText("Bp");
		getAllBpRecords();
	}
	
	private void getAllBpRecords(){
		pd = ProgressDialog.show(this, "", "Loading");
		new Thread(new Runnable() {			
			@Override
			public void run() {
				DatabaseHandler db = new DatabaseHandler(Bp.this);
				// The query runs off the UI thread; its result lands in a field that getView reads
				// later on the main thread.
				allBpRecords = db.executeQuery("select * from Bp order by year DESC, month DESC");
				// Only a non-null result sends the message that dismisses the dialog and builds
				// the list.
				if (allBpRecords != null)
					handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && pd != null){
				pd.dismiss();
				getView();
			}
		}
	};
	
	
	private void getView() {
		for (int i = 0; i < allBpRecords.size(); i++) {
			HashMap<String, String> singleBpRecord = allBpRecords.get(i);
			// addMonthView is called before each record's row, so any month heading it adds sits
			// above that row.
			addMonthView(singleBpRecord);
			addBpView(singleBpRecord);
			}
		}

	private void addBpView(HashMap<String, String> singleBpRecord) {
		View actView = lInflater.inflate(R.layout.activityinflater, null);
		LinearLayout llActivityInflaterMain = (LinearLayout) actView.findViewById(R.id.llActivityInflaterMain);
		TextView tvActivityInflaterNote = (TextView) actView.findViewById(R.id.tvActivityInflaterNote);
		TextView tvActivityInflaterDuration = (TextView) actView.findViewById(R.id.tvActivityInflaterDuration);
		TextView tvActivityInflaterLevel = (TextView) actView.findViewById(R.id.tvActivityInflaterLevel);
		TextView tvActivityInflaterDateTime = (TextView) actView.findViewById(R.id.tvActivityInflaterDateTime);
		
		tvActivityInflaterDateTime.setText(Utils.getFormattedDate(singleBpRecord.get("date")));
		// Reuses the activity row layout: heart rate goes in the level slot and the pressures go
		// in the duration slot; e.g. Val1 "120" and Val2 "80" show "120/80 mmHg".
		tvActivityInflaterLevel.setText(singleBpRecord.get("heart_rate") + " bpm");
		tvActivityInflaterNote.setText(singleBpRecord.get("note"));
		tvActivityInflaterDuration.setText(singleBpRecord.get("Val1") + "/" + singleBpRecord.get("Val2") + " mmHg");
		
		llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole record map goes along so EditBp can prefill its form; ADD_BP makes a
				// save or delete there trigger a reload here.
				Bp.this.startActivityForResult(new Intent(context, EditBp.class).putExtra("singleBpRecord", singleBpRecord), ADD_BP);
			}
		});
		llActivityActivityList.addView(actView);
	}
	
	@Override
	public void onClick(View v) {
		if (v == llActivityAdd)
			startActivityForResult(new Intent(this, AddBp.class), ADD_BP);
		else if (v == btnActivitySendMail)
			startActivity(new Intent(this, SetDateRange.class).putExtra("tableName", "Bp"));
		else if (v == btnActicityGraph)
			startActivity(new Intent(this, BpGraph.class));
	}
	
	/**
	 * Clears and reloads the list so that added, edited or deleted records
	 * show up.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == ADD_BP) {
			// Rows are cleared and currentYear and currentMonth are reset, so the rebuilt list
			// starts its month headings afresh.
			llActivityActivityList.removeAllViews();
			currentYear = null;
			currentMonth = null;
			getAllBpRecords();
		}
	}
}
