/*
 * Records one log entry for the food passed in as the "selectedCustomFood" map: a quantity, food
 * time, date, time and note, shown next to the food's nutrient values scaled by the quantity.
 * onCreate fills in defaults: quantity 1, the first food time of R.array.logTime, and the current
 * moment. Each row opens a picker, and that picker's callback updates the matching field and its
 * text. carbLogDate is the single Date that both the date and time pickers edit. Save writes it as
 * epoch milliseconds and as yyyy-MM-dd text, inserting when carb_id is -1 and updating that entry
 * otherwise.
 */
package com.dralaria.diabetesapp.carbs;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.AddNote;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.activity.StringPicker;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.database.TableConstants;
import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.utils.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Logs a quantity of the food passed as "selectedCustomFood" at a food time, date and time, showing
 * the food's values times the quantity; EditAddToLog reuses it for an existing entry.
 */
public class AddToLog extends MainActivity implements View.OnClickListener, NumberPicker.NumbePickerListner {

	/**
	 * Request codes that onActivityResult uses to tell the food-time picker's answer from the note
	 * screen's.
	 */
	private static final int SELECT_STRING = 1;
	private static final int ADD_NOTE = 2;
	protected TextView tvAddToLogQuantity, tvAddToLogFoodTime, tvAddToLogDate, tvAddToLogTime, tvAddToLogNote;
	private TextView tvAddToLogCalories, tvAddToLogCarbs, tvAddToLogProtein, tvAddToLogFat, tvAddToLogSaturatedFat,
			tvAddToLogSugar, tvAddToLogFiber, tvAddToLogCholesterol, tvAddToLogSodium;
	private LinearLayout llAddToLogQuantity, llAddToLogFoodTime, llAddToLogDate, llAddToLogTime, llAddToLogNote;
	private Button btnAddToLogSave;
	private HashMap<String, String> selectedCustomFood;
	/**
	 * -1 inserts a new log entry; any other value updates that entry.
	 */
	protected int carb_id = -1;
	/**
	 * Multiplies every shown value. It starts at 1 so the food's own values show first, and the
	 * quantity picker can set it anywhere from 0 to 99.
	 */
	protected int quantity = 1;
	/**
	 * Shared by the date and time pickers, so changing one keeps the part set by the other.
	 */
	protected Date carbLogDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addcarbs);
		tvAddToLogQuantity = (TextView) findViewById(R.id.tvAddToLogQuantity);
		tvAddToLogFoodTime = (TextView) findViewById(R.id.tvAddToLogFoodTime);
		tvAddToLogDate = (TextView) findViewById(R.id.tvAddToLogDate);
		tvAddToLogTime = (TextView) findViewById(R.id.tvAddToLogTime);
		tvAddToLogNote = (TextView) findViewById(R.id.tvAddToLogNote);
		tvAddToLogCalories = (TextView) findViewById(R.id.tvAddToLogCalories);
		tvAddToLogCarbs = (TextView) findViewById(R.id.tvAddToLogCarbs);
		tvAddToLogProtein = (TextView) findViewById(R.id.tvAddToLogProtein);
		tvAddToLogFat = (TextView) findViewById(R.id.tvAddToLogFat);
		tvAddToLogSaturatedFat = (TextView) findViewById(R.id.tvAddToLogSaturatedFat);
		tvAddToLogSugar = (TextView) findViewById(R.id.tvAddToLogSugar);
		tvAddToLogFiber = (TextView) findViewById(R.id.tvAddToLogFiber);
		tvAddToLogCholesterol = (TextView) findViewById(R.id.tvAddToLogCholesterol);
		tvAddToLogSodium = (TextView) findViewById(R.id.tvAddToLogSodium);
		llAddToLogQuantity = (LinearLayout) findViewById(R.id.llAddToLogQuantity);
		llAddToLogFoodTime = (LinearLayout) findViewById(R.id.llAddToLogFoodTime);
		llAddToLogDate = (LinearLayout) findViewById(R.id.llAddToLogDate);
		llAddToLogTime = (LinearLayout) findViewById(R.id.llAddToLogTime);
		llAddToLogNote = (LinearLayout) findViewById(R.id.llAddToLogNote);
		btnAddToLogSave = (Button) findViewById(R.id.btnAddToLogSave);

		selectedCustomFood = (HashMap<String, String>) getIntent().getSerializableExtra("selectedCustomFood");
		// Set to the current moment, so a new entry defaults to the current date and time.
		carbLogDate = new Date();
		tvAddToLogQuantity.setText(String.valueOf(quantity));
		tvAddToLogFoodTime.setText(getResources().getStringArray(R.array.logTime)[0]);
		tvAddToLogDate.setText(Constants.DATE_FORMAT.format(carbLogDate));
		tvAddToLogTime.setText(Constants.TIME_FORMAT.format(carbLogDate));
		displayAllValues();

		llAddToLogQuantity.setOnClickListener(this);
		llAddToLogFoodTime.setOnClickListener(this);
		llAddToLogDate.setOnClickListener(this);
		llAddToLogTime.setOnClickListener(this);
		llAddToLogNote.setOnClickListener(this);
		btnAddToLogSave.setOnClickListener(this);
	}

	/**
	 * Each value of the food is per unit, so it is shown multiplied by the quantity.
	 */
	protected void displayAllValues() {
		tvAddToLogCalories.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_CALORIES));
		tvAddToLogCarbs.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_CARBS));
		tvAddToLogProtein.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_PROTIENS));
		tvAddToLogFat.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_FAT));
		tvAddToLogSaturatedFat.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_SATURATED_FAT));
		tvAddToLogSugar.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_SUGARS));
		tvAddToLogFiber.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_FIBER));
		tvAddToLogCholesterol.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_CHOLESTEROL));
		tvAddToLogSodium.setText(getValue(TableConstants.KEY_CUSTOM_FOOD_SODIUM));
	}

	/**
	 * For example, a food with "12.5" carbs shows "37.5" at quantity 3 and "0.0" at quantity 0.
	 * The stored text must parse as a float. Foods saved by AddSubFoodCategory meet this, because
	 * a blank or unreadable field is stored as "0".
	 */
	private String getValue(String key) {
		return String.valueOf(Float.parseFloat(selectedCustomFood.get(key)) * quantity);
	}

	@Override
	public void onClick(View v) {
		if (v == llAddToLogQuantity) {
			NumberPicker numberPicker = new NumberPicker(this);
			numberPicker.setFirstHeaderText("Quantity");
			// The picker opens on the current quantity. The second field is fixed at 0 by its 0 to
			// 0 range, so only whole units can be chosen.
			numberPicker.setIndexFirst(quantity);
			numberPicker.setIndexSecond(0);
			numberPicker.setFirstValue(0, 99);
			numberPicker.setSecondValue(0, 0);
			numberPicker.setNumberPickerListener(this);
			numberPicker.show();
		} else if (v == llAddToLogFoodTime) {
			Intent intent = new Intent(this, StringPicker.class);
			// The current food time goes out as "selectedString", and the chosen one comes back
			// under the same key in onActivityResult.
			intent.putExtra("selectedString", tvAddToLogFoodTime.getText().toString());
			intent.putExtra("stringArrays",
					new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.logTime))));
			intent.putExtra("header", "Select Food Time");
			startActivityForResult(intent, SELECT_STRING);
		} else if (v == llAddToLogDate) {
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// Date counts years from 1900 while the picker uses the full year, hence the
					// -1900 here and the +1900 when the picker opens. The hour and minute are
					// carried over, and the seconds reset to 0.
					carbLogDate = new Date(year - 1900, monthOfYear, dayOfMonth, carbLogDate.getHours(),
							carbLogDate.getMinutes());
					tvAddToLogDate.setText(Constants.DATE_FORMAT.format(carbLogDate));
				}
			}, carbLogDate.getYear() + 1900, carbLogDate.getMonth(), carbLogDate.getDate()).show();
		} else if (v == llAddToLogTime) {
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Only the hour and minute change, so the chosen day is kept; the true
					// argument opens the picker in 24-hour mode.
					carbLogDate.setHours(hourOfDay);
					carbLogDate.setMinutes(minute);
					tvAddToLogTime.setText(Constants.TIME_FORMAT.format(carbLogDate));
				}
			}, carbLogDate.getHours(), carbLogDate.getMinutes(), true).show();
		} else if (v == llAddToLogNote) {
			// The current note is sent along, and the edited note comes back under "note".
			startActivityForResult(new Intent(this, AddNote.class).putExtra("note", tvAddToLogNote.getText().toString()),
					ADD_NOTE);
		} else if (v == btnAddToLogSave) {
			ContentValues values = new ContentValues();
			// Only the food's id is stored, not its nutrients; the quantity is saved beside it.
			values.put(TableConstants.KEY_CUSTOM_FOOD_ID, selectedCustomFood.get(TableConstants.KEY_CUSTOM_FOOD_ID));
			values.put(TableConstants.KEY_DATE, carbLogDate.getTime());
			values.put(TableConstants.KEY_QUANTITY, quantity);
			// The food time is saved as the text shown, which comes from R.array.logTime.
			values.put(TableConstants.KEY_LOG_TIME, tvAddToLogFoodTime.getText().toString());
			// Carbs looks a day up by this text.
			values.put(TableConstants.KEY_STRING_DATE, new SimpleDateFormat("yyyy-MM-dd").format(carbLogDate));
			values.put(TableConstants.KEY_NOTE, tvAddToLogNote.getText().toString());
			DatabaseHandler db = new DatabaseHandler(this);
			if (carb_id == -1) {
				db.insertRecord(TableConstants.TABLE_CARBS, values);
			} else {
				db.updateRecord(TableConstants.TABLE_CARBS, values, TableConstants.KEY_CARBS_ID + " = ?",
						String.valueOf(carb_id));
			}
			// RESULT_OK goes back up through SubFoodCategories and FoodCategoryList to Carbs.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void getSelectedNumber(int first, int second) {
		// Only the first field counts, since the second is held at 0; the shown values are
		// recomputed for the new quantity.
		quantity = first;
		tvAddToLogQuantity.setText(String.valueOf(quantity));
		displayAllValues();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or note screen leaves the current text unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_STRING) {
				tvAddToLogFoodTime.setText(data.getStringExtra("selectedString"));
			} else if (requestCode == ADD_NOTE) {
				tvAddToLogNote.setText(data.getStringExtra("note"));
			}
		}
	}
}
