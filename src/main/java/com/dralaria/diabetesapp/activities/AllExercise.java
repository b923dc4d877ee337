package com.dralaria.diabetesapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a activity class.
 * It provides screen to display all exercise level available.
 * 
 */
public class AllExercise extends MainActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final int ADD_EXERCISE = 1;

	/**
	 * This is holding all exercise records available.
	 */
	private ArrayList<HashMap<String, String>> allExerciseRecords;

	/**
	 * This is the custom inflated textView.It is used to display header of the
	 * screen.
	 */
	private TextView tvExericeLevelHeader;

	/**
	 * This is the custom inflated listView.It display all exercise levels.
	 */
	private ListView lvExericeLevelList;

	/**
	 * This is the custom inflated linearLayout.It used to go to add exercise
	 * activity screen.
	 */
	private LinearLayout llExericeLevelListAdd;

	/**
	 * This is the custom inflated button.It to set status of editing to done.
	 * It only visible when status of layout is edit mode.
	 */
	private Button btnExericeLevelEditDone;

	/**
	 * This is the custom inflated button.It to set status of editing to edit.
	 * It only visible when status of layout not edit mode.
	 */
	private Button btnExericeLevelListEdit;

	/**
	 * It checks whether the screen is edit mode or not.
	 */
	private boolean isToEdit;

	/**
	 * It shows the progress dialog.
	 */
	private ProgressDialog pd;

	/**
	 * It checks which exercise item is selected.
	 */
	private int selectedExerciseId;

	/**
	 * It is a id of exercise which handles by edit activity.
	 */
	private int editExerciseId = -1;

	/**
	 * This is a inner handler class.
	 * 
	 * This is a handler,used for managing message and communication
	 * between from this activity to another thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// what 0 means the background load finished; the dialog is only dismissed if it is
			// still showing, and the edit button is shown only when at least one record exists and
			// edit mode is off.
			if (msg.what == 0) {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
					if ((allExerciseRecords.size() >= 1)
							&& (isToEdit == false)) {
						btnExericeLevelListEdit.setVisibility(View.VISIBLE);
					}
				}
			} else if (msg.what == 1) {

				// what 1 comes from the adapter after a delete; obj is the shortened list and arg1
				// the selected id the adapter worked out.
				allExerciseRecords = (ArrayList<HashMap<String, String>>) msg.obj;
				selectedExerciseId = msg.arg1;

				// -2 means the level being used by the calling edit screen was just deleted, so
				// this screen closes and returns an empty level name instead of a stale one.
				if (selectedExerciseId != -2) {
					// With no records left there is nothing to edit, so both edit buttons are
					// hidden and edit mode is turned off.
					if (allExerciseRecords.size() == 0) {
						btnExericeLevelListEdit.setVisibility(View.GONE);
						btnExericeLevelEditDone.setVisibility(View.GONE);
						isToEdit = false;
					}
				} else {
					HashMap<String, String> selectedExerciseLevel = new HashMap<String, String>();
					selectedExerciseLevel.put("level_nm", "");
					setResult(RESULT_OK, new Intent().putExtra("selectedExercise",selectedExerciseLevel));
					finish();
				}
			}
			// Runs for every message, so the list is rebuilt after both a load and a delete.
			displayView();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.customfoodcategory);

		tvExericeLevelHeader = (TextView) findViewById(R.id.tvFoodCategoryHeader);
		lvExericeLevelList = (ListView) findViewById(R.id.lvFoodCategoryList);
		llExericeLevelListAdd = (LinearLayout) findViewById(R.id.llFoodCategoryListAdd);
		btnExericeLevelEditDone = (Button) findViewById(R.id.btnFoodCategoryEditDone);
		btnExericeLevelListEdit = (Button) findViewById(R.id.btnFoodCategoryListEdit);

		tvExericeLevelHeader.setText("Set Exercise Level");

		// A value of -1 means no level was selected by the caller; onBackPressed depends on this
		// value.
		selectedExerciseId = getIntent().getIntExtra("selectedExerciseId", -1);
		// Stays -1 unless the caller is editing an activity; the adapter compares it with deleted
		// ids.
		editExerciseId = getIntent().getIntExtra("exercise_id", -1);

		getExerciseRecords();

		btnExericeLevelEditDone.setOnClickListener(this);
		btnExericeLevelListEdit.setOnClickListener(this);
		llExericeLevelListAdd.setOnClickListener(this);
		lvExericeLevelList.setOnItemClickListener(this);
	}

	/**
	 * This is use to show the screen and populate the listView.
	 */
	protected void displayView() {
		// A new adapter is built every time so it picks up the current edit mode and selection.
		lvExericeLevelList.setAdapter(new ExerciseListAdapter(this, allExerciseRecords, isToEdit, handler, selectedExerciseId, editExerciseId));
	}

	/**
	 * This is use for loading the exercise records.
	 */
	private void getExerciseRecords() {

		// The dialog must be created before the thread starts, because the handler only dismisses
		// it when pd is set and showing.
		pd = ProgressDialog.show(this, "", "Loading...");

		new Thread(new Runnable() {

			@Override
			public void run() {

				DatabaseHandler db = new DatabaseHandler(AllExercise.this);
				// The list is assigned on the worker thread; the main thread only reads it after
				// message 0 arrives.
				allExerciseRecords = db.executeQuery("select * from excercise");

				// If the query returns null, no message is sent, so the dialog stays open and the
				// list is never shown.
				if (allExerciseRecords != null)
					handler.sendEmptyMessage(0);

			}
		}).start();
	}

	@Override
	public void onClick(View v) {

		if (v == btnExericeLevelEditDone) {

			isToEdit = false;
			btnExericeLevelListEdit.setVisibility(View.VISIBLE);
			btnExericeLevelEditDone.setVisibility(View.GONE);

			displayView();

		} else if (v == btnExericeLevelListEdit) {

			btnExericeLevelListEdit.setVisibility(View.GONE);
			btnExericeLevelEditDone.setVisibility(View.VISIBLE);
			isToEdit = true;
			displayView();

		} else if (v == llExericeLevelListAdd) {

			// The same request code is used for add and edit, so either result reloads the list.
			startActivityForResult(new Intent(this, AddExercise.class),ADD_EXERCISE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Reloads only on RESULT_OK; a cancelled add or edit leaves the list as it is.
		if (resultCode == RESULT_OK) {
			if (requestCode == ADD_EXERCISE) {
				getExerciseRecords();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {

		// In edit mode a tap opens the level for editing; otherwise the tapped level is returned
		// to the caller and this screen closes.
		if (isToEdit) {
			startActivityForResult(new Intent(this, EditExercise.class).putExtra("selectedExercise", allExerciseRecords.get(position)),ADD_EXERCISE);
		} else {

			setResult(RESULT_OK, new Intent().putExtra("selectedExercise",allExerciseRecords.get(position)));
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		// With no prior selection, back returns RESULT_OK with a null map so the caller can tell
		// that nothing was picked; otherwise back cancels as usual.
		if (selectedExerciseId == -1) {
			HashMap<String, String> selectedExercise = null;
			setResult(RESULT_OK, new Intent().putExtra("selectedExercise",selectedExercise));
			finish();

		} else {
			super.onBackPressed();
		}
	}
}
