/*
 * Lists every stored activity record, newest year and month first, as inflated rows under month
 * views, and opens screens for the graph, for emailing a date range, and for adding and editing.
 * getView reads the Activities table and, for each record, calls the inherited addMonthView before
 * addActivityView, so each row follows its month view. Adding and editing both use request code
 * ADD_ACTIVITY, and a RESULT_OK reply clears the list and rebuilds it from the database.
 */
package com.dralaria.diabetesapp.activities;

import android.content.Intent;
import android.os.Bundle;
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

public class Activities extends SuperDiabetesApp implements View.OnClickListener {
	/**
	 * Request code shared by the add and edit screens, so onActivityResult refreshes after either
	 * one.
	 */
	private static final int ADD_ACTIVITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getView();
	}

	@Override
	public void onClick(View v) {
		if (v == btnActicityGraph) {
			startActivity(new Intent(context, ActivityGraph.class));
		} else if (v == btnActivitySendMail) {

			startActivity(new Intent(context, SetDateRange.class).putExtra(
					"tableName", "Activities"));
		} else if (v == llActivityAdd) {
			startActivityForResult(
					new Intent(Activities.this, AddActivity.class),
					ADD_ACTIVITY);
		}
	}

	private void getView() {
		DatabaseHandler db = new DatabaseHandler(context);
		String query = "SELECT * FROM Activities order by year DESC, month DESC";
		ArrayList<HashMap<String, String>> allActivityRecords = db.
				executeQuery(query);
		for (int i = 0; i < allActivityRecords.size(); i++) {
			HashMap<String, String> singleActivityRecord = allActivityRecords
					.get(i);
			addMonthView(singleActivityRecord);
			addActivityView(singleActivityRecord);
		}

	}

	private void addActivityView(
			final HashMap<String, String> singleActivityRecord) {
		View actView = lInflater.inflate(R.layout.activityinflater, null);
		LinearLayout llActivityInflaterMain = (LinearLayout) actView
				.findViewById(R.id.llActivityInflaterMain);
		TextView tvActivityInflaterNote = (TextView) actView
				.findViewById(R.id.tvActivityInflaterNote);
		TextView tvActivityInflaterDuration = (TextView) actView
				.findViewById(R.id.tvActivityInflaterDuration);
		TextView tvActivityInflaterLevel = (TextView) actView
				.findViewById(R.id.tvActivityInflaterLevel);
		TextView tvActivityInflaterDateTime = (TextView) actView
				.findViewById(R.id.tvActivityInflaterDateTime);
		tvActivityInflaterDateTime.setText(Utils.getFormattedDate(singleActivityRecord.get("date")));
		
		// The level name is looked up in the excercise table by the record's level_id; get(0)
		// takes the first match and throws if no row matches.
		tvActivityInflaterLevel.setText(
				new DatabaseHandler(Activities.this).executeQuery(
						"select * from excercise where level_id ="
								+ singleActivityRecord.
								get("level_id")).get(0).
								get("level_nm"));
		tvActivityInflaterNote.setText(singleActivityRecord.get("note"));

		tvActivityInflaterDuration.setText(getDuration(singleActivityRecord));
		llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole record map goes to the edit screen, and its result reuses ADD_ACTIVITY
				// so the list reloads after an edit.
				startActivityForResult(new Intent(context, EditActvity.class)
						.putExtra("activityRecord", singleActivityRecord),
						ADD_ACTIVITY);

			}
		});
		llActivityActivityList.addView(actView);
	}

	/**
	 * Zero-pads values up to 9 to two digits: hrs 1 and mins 5 give "01 hrs 05 mins", while 12 and
	 * 30 give "12 hrs 30 mins". Both fields must parse as integers.
	 */
	private String getDuration(HashMap<String, String> singleActivityRecord) {
		int hh = Integer.parseInt(singleActivityRecord.get("hrs"));
		int mm = Integer.parseInt(singleActivityRecord.get("mins"));
		String hh1 = hh + "";
		String mm1 = mm + "";
		if (hh <= 9) {
			hh1 = "0" + hh;
		}
		if (mm <= 9) {
			mm1 = "0" + mm;
		}
		return hh1 + " hrs " + mm1 + " mins";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == ADD_ACTIVITY) {
			// Views are removed and the inherited currentYear and currentMonth are cleared before
			// getView runs, so the rebuilt list starts without month state from the previous pass.
			llActivityActivityList.removeAllViews();
			currentYear = null;
			currentMonth = null;
			getView();
		}
	}

}
