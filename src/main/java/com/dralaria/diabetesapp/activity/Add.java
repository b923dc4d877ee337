/*
 * Lets the user fill in the shared parts of a log entry (a note, a date and a time) and writes
 * them to a database table. onCreate starts selectedDate at the current moment and shows it.
 * Tapping a row edits one part: the note row opens AddNote and takes its text back through
 * onActivityResult, while the date and time rows open pickers that change or replace selectedDate.
 * Subclasses put their own columns into a ContentValues and call addRecord, which adds date, time
 * and note, inserts or updates by unqieId, then closes the screen with RESULT_OK.
 */
package com.dralaria.diabetesapp.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.Date;

public class Add extends MainActivity implements View.OnClickListener {
	protected Context context;
	protected TextView tvAddActivityNote;
	protected TextView tvAddActivityDate;
	protected TextView tvAddActivityTime;
	protected TextView tvAddActivityHeader;
	protected TableRow trAddActivitySetNote;
	protected TableRow trAddActivitySetDate;
	protected TableRow trAddActivitySetTime;
	protected Button btnAddActivitySave;
	/**
	 * Request code for AddNote, matched again in onActivityResult.
	 */
	protected static final int ADD_NOTE = 2;
	/**
	 * Holds both the chosen day and the chosen time; each picker takes its start values from it,
	 * and addRecord stores it.
	 */
	protected Date selectedDate;
	/**
	 * Cleared by the date picker's Cancel button so that onDateSet then does nothing; onClick sets
	 * it back to true before each new date picker.
	 */
	private boolean isToSet = true;
	/**
	 * Cleared by the time picker's Cancel button so that onTimeSet then does nothing;
	 * showTimePickerDialog sets it back to true first.
	 */
	private boolean isToSetTime = true;
	/**
	 * -1 means a new row for addRecord to insert; any other value is the key of the row to update.
	 */
	protected int unqieId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.addactivity);
		context = this;
		tvAddActivityNote = (TextView) findViewById(R.id.tvAddActivityNote);
		tvAddActivityDate = (TextView) findViewById(R.id.tvAddActivityDate);
		tvAddActivityTime = (TextView) findViewById(R.id.tvAddActivitySetTime);
		tvAddActivityHeader = (TextView) findViewById(R.id.tvAddActivityHeader);
		trAddActivitySetNote = (TableRow) findViewById(R.id.trAddActivitySetNote);
		trAddActivitySetDate = (TableRow) findViewById(R.id.trAddActivitySetDate);
		trAddActivitySetTime = (TableRow) findViewById(R.id.trAddActivitySetTime);
		btnAddActivitySave = (Button) findViewById(R.id.btnAddActivitySave);

		selectedDate = new Date();
		tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
		tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));

		trAddActivitySetNote.setOnClickListener(this);
		trAddActivitySetDate.setOnClickListener(this);
		trAddActivitySetTime.setOnClickListener(this);
		btnAddActivitySave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == trAddActivitySetNote) {
			startActivityForResult(new Intent(context, AddNote.class).putExtra("note", tvAddActivityNote.getText()
					.toString()), ADD_NOTE);
		} else if (v == trAddActivitySetDate) {
			isToSet = true;
			showDatePickerDialog();
		} else if (v == trAddActivitySetTime) {
			showTimePickerDialog();
		}
	}

	private void showTimePickerDialog() {
		isToSetTime = true;
		// The hour and minute are written into the existing selectedDate, so the day and the
		// seconds stay as they were; the dialog uses the 24-hour clock.
		TimePickerDialog time = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				if (isToSetTime) {
					selectedDate.setHours(hourOfDay);
					selectedDate.setMinutes(minute);
					tvAddActivityTime.setText(Constants.TIME_FORMAT.format(selectedDate));
				}
			}
		}, selectedDate.getHours(), selectedDate.getMinutes(), true);

		// Neither back nor an outside touch closes it, so it closes only through its buttons.
		time.setCancelable(false);
		time.setCanceledOnTouchOutside(false);
		time.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isToSetTime = false;
			}
		});
		time.show();
	}

	@SuppressWarnings("deprecation")
	private void showDatePickerDialog() {
		// The picker works in full years and Date in years counted from 1900, so the year is
		// shifted both when the dialog opens and when a day is set. Months are zero-based on both
		// sides. The hour and minute are carried over and the seconds become zero.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
							int dayOfMonth) {
						if (isToSet) {
							selectedDate = new Date(year - 1900, monthOfYear, dayOfMonth, selectedDate.getHours(),
									selectedDate.getMinutes());
							tvAddActivityDate.setText(Constants.DATE_FORMAT.format(selectedDate));
						}
					}
				}, selectedDate.getYear() + 1900, selectedDate.getMonth(), selectedDate.getDate());
		datePickerDialog.setCanceledOnTouchOutside(false);
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isToSet = false;
			}
		});
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();

	}

	/**
	 * Puts the same epoch milliseconds of selectedDate into both date and time, and the note text
	 * into note, so values is changed in place. With unqieId -1 the row is inserted; otherwise the
	 * where clause is colunmName + " =" + unqieId, e.g. "id =5" for colunmName "id" and unqieId 5.
	 * msg is the toast prefix, as in "<msg> added..".
	 */
	protected void addRecord(ContentValues values, String tableName, String colunmName, String msg) {

		values.put("date", selectedDate.getTime());
		values.put("time", selectedDate.getTime());
		values.put("note", tvAddActivityNote.getText().toString());
		DatabaseHandler db = new DatabaseHandler(context);
		if (unqieId == -1) {
			db.insertRecord(tableName, values);
			Toast.makeText(context, msg + " added..", Toast.LENGTH_SHORT).show();
		} else {
			db.updateRecord(tableName, values, colunmName + " =" + unqieId);
			Toast.makeText(context, msg + " updated..", Toast.LENGTH_SHORT).show();
		}
		// The caller receives RESULT_OK before this screen closes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed AddNote result replaces the note; any other result leaves the shown
		// text as it was.
		if (resultCode == RESULT_OK) {
			if (ADD_NOTE == requestCode) {
				tvAddActivityNote.setText(data.getStringExtra("note"));
			}
		}
	}
}
