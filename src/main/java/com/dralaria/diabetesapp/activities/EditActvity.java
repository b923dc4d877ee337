package com.dralaria.diabetesapp.activities;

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
import java.util.Locale;

/**
 * This is a activity class.It provides the facility to edit details of activity.
 * This class is extends AddActivity. 
 * The screen is same as the AddActivity with one more option for deleting activity.
 * 
 */
public class EditActvity extends AddActivity {

	/**
	 * This is the custom inflated button.Delete button is used to delete particular activity details.
	 */
	private Button btnDeleteActivity;

	/**
	 * This hash map hold particular activity details.
	 */
	private HashMap<String, String> singleActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		btnDeleteActivity = (Button) findViewById(R.id.btnDeleteActivity);
		btnDeleteActivity.setVisibility(View.VISIBLE);

		// The caller must supply the activity map; every key read below must be present and
		// numeric where parsed, or onCreate throws.
		singleActivity = (HashMap<String, String>) getIntent().getSerializableExtra("activityRecord");//to get particular activity detail
		exercise_id = Integer.parseInt(singleActivity.get("level_id"));// to set the id of exercise
		// Assumes the level still exists; if the query returns no rows, get(0) throws.
		selectedExercise = new DatabaseHandler(this).executeQuery("select * from excercise where level_id =" + exercise_id).get(0);


		tvAddActivityHeader.setText("Edit Activity");//setting details to the activity screen
		// unqieId is the row key the delete dialog uses later.
		unqieId = Integer.parseInt(singleActivity.get("activity_id"));
		// The date is stored as epoch milliseconds in text form.
		selectedDate = new Date(Long.parseLong(singleActivity.get("date")));
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
		tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));

		indexFirst = Integer.parseInt(singleActivity.get("hrs"));
		indexSecond = Integer.parseInt(singleActivity.get("mins"));
		tvAddActivityDuration.setText(indexFirst + " hrs " + indexSecond	+ " mins");

		tvAddActivityExerciseLevel.setText(selectedExercise.get("level_nm"));
		tvAddActivityNote.setText(singleActivity.get("note"));

		weightInKg = Float.parseFloat(singleActivity.get("weight"));

		// For example, 1 hr 30 mins gives 90 minutes.
		long totalDurationInMin = (indexFirst * 60) + indexSecond;

		// Locale.US keeps the decimal point parseable by Float.parseFloat
		caloriesBurned = Float.parseFloat(String.format(Locale.US, "%.1f", ((Float.parseFloat(selectedExercise.get("value")) * 3.5 * weightInKg) / 200.0) * totalDurationInMin));
		tvAddActivityCalories.setText(String.valueOf(caloriesBurned));

		btnDeleteActivity.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The parent still handles its own buttons; only the delete button is added here.
		super.onClick(v);

		if (v == btnDeleteActivity) {
			displayDeleteDialog();
		}

	}

	/**
	 * This is the method use for conforming  if user want to delete activity.
	 */
	private void displayDeleteDialog() {

		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete this activity?");//alert message
		aBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,	int which) {
				// The row is deleted only after Ok is pressed; Cancel just closes the dialog.
				new DatabaseHandler(EditActvity.this).deleteRecord("Activities", "activity_id =" + unqieId);
				EditActvity.this.setResult(RESULT_OK);//setting the result
				EditActvity.this.finish();
			}
		});
		aBuilder.setNegativeButton("Cancel", null);
		aBuilder.create().show();
	}
}
