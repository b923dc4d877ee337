/*
 * Shows one day's food log, grouped by log time, and adds up its nutrient totals from the
 * custom_food table. Loading is a chain: getDateWiseCarbsRecord queries one log time on a worker
 * thread and sends message 0; the handler adds a heading and calls displayCarbsView, which renders
 * the rows, adds to the totals and starts the next query. The totals, logTimeIndex and llCarbsList
 * are shared across this chain. Changing the day or returning from a child activity resets them
 * all and restarts from index 0. The progress dialog is shown before each load and dismissed after
 * the last log time.
 */
package com.dralaria.diabetesapp.carbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.activity.SetDateRange;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

//calories,sugar,protiens,fiber,carbs,sodium,fat,saturatedFat,CHOLESTEROL
public class Carbs extends MainActivity implements View.OnClickListener{

	/**
	 * Running sums for the selected day, across all log times; each adds the per-unit nutrient
	 * times the record's quantity, so calories 50 with quantity 2 adds 100 to totalCal.
	 */
	private float totalCal = 0,totalCholestrol,totalProtein,totalSugar,totalCarbs,totalFat,totalFiber,totalSaturatedFat,totalSodium;
	private Date selectedDate;
	private LinearLayout llCarbsAdd,llCarbsList,llCarbsAllValues;
	private TextView tvCarbsCalories,tvCarbsSuger,tvCarbsProtein,tvCarbsFiber,tvCarbsDate;
	private ImageView ivCarbsNextDate,ivCarbsPrevDate;
	private Button btnCarbsSendMail,btnCarbsGraph;
	private ProgressDialog pd;
	/**
	 * The text this writes into tvCarbsDate is what the query compares with the dateStr column, so
	 * the pattern decides which records match.
	 */
	SimpleDateFormat DATE_DASH_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Rows for the current log time only; the worker thread replaces it on each query and the
	 * handler reads it on the main thread.
	 */
	ArrayList<HashMap<String, String>> logTimeWiseRecord;
	private String[] logTimeArray;
	private Thread thread;
	/**
	 * Index into logTimeArray of the log time to fetch next; it runs from 0 up to
	 * logTimeArray.length, where loading stops.
	 */
	private int logTimeIndex = 0;
	/**
	 * One request code serves both add and edit; onActivityResult reloads without checking it.
	 */
	private static final int ADD_CARBS = 1;
	private DatabaseHandler db;
	private LayoutInflater lInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbs);

		db = new DatabaseHandler(this);
		// These names are matched against the log_time column, and their order sets the order of
		// the headings.
		logTimeArray = getResources().getStringArray(R.array.logTime);
		tvCarbsCalories = (TextView) findViewById(R.id.tvCarbsCalories);
		tvCarbsSuger = (TextView) findViewById(R.id.tvCarbsSuger);
		tvCarbsProtein = (TextView) findViewById(R.id.tvCarbsProtein);
		tvCarbsFiber = (TextView) findViewById(R.id.tvCarbsFiber);
		tvCarbsDate = (TextView) findViewById(R.id.tvCarbsDate);
		llCarbsAdd = (LinearLayout) findViewById(R.id.llCarbsAdd);
		llCarbsList = (LinearLayout) findViewById(R.id.llCarbsList);
		llCarbsAllValues = (LinearLayout) findViewById(R.id.llCarbsAllValues);
		btnCarbsSendMail = (Button) findViewById(R.id.btnCarbsSendMail);
		btnCarbsGraph = (Button) findViewById(R.id.btnCarbsGraph);
		ivCarbsNextDate = (ImageView) findViewById(R.id.ivCarbsNextDate);
		ivCarbsPrevDate = (ImageView) findViewById(R.id.ivCarbsPrevDate);
		lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		selectedDate = new Date();
		tvCarbsDate.setText(DATE_DASH_FORMAT.format(selectedDate));
		// The handler only renders while this dialog is showing, so it must be up before the first
		// query is sent.
		pd = ProgressDialog.show(Carbs.this,"","Loading...");
		getDateWiseCarbsRecord();

		ivCarbsNextDate.setOnClickListener(this);
		ivCarbsPrevDate.setOnClickListener(this);
		llCarbsAdd.setOnClickListener(this);
		llCarbsAllValues.setOnClickListener(this);
		btnCarbsSendMail.setOnClickListener(this);
		btnCarbsGraph.setOnClickListener(this);
	}

	/**
	 * Renders the records of the current log time, adds them to the day's totals, then fetches the
	 * next log time. This chains query, handler message and render once per entry of logTimeArray,
	 * so the totals are complete only when logTimeIndex reaches its length.
	 */
	private void displayCarbsView() {
		for (int i = 0; i < logTimeWiseRecord.size(); i++) {
			final HashMap<String, String> singleCarbRecord = logTimeWiseRecord.get(i);
			// The quantity must be integer text, or parseInt throws NumberFormatException.
			final int quantity = Integer.parseInt(singleCarbRecord.get("quantity"));
			View actView = lInflater.inflate(R.layout.activityinflater, null);
			LinearLayout llActivityInflaterMain = (LinearLayout) actView.findViewById(R.id.llActivityInflaterMain);
			TextView tvActivityInflaterNote = (TextView) actView.findViewById(R.id.tvActivityInflaterNote);
			TextView tvCustomFood = (TextView) actView.findViewById(R.id.tvActivityInflaterDuration);
			TextView tvFoodCategory = (TextView) actView.findViewById(R.id.tvActivityInflaterLevel);
			TextView tvActivityInflaterDateTime = (TextView) actView.findViewById(R.id.tvActivityInflaterDateTime);
			tvActivityInflaterDateTime.setText(Utils.getFormattedDate(singleCarbRecord.get("date")));
			tvActivityInflaterNote.setText(singleCarbRecord.get("note"));
			// Needs at least one matching custom_food row, since get(0) throws on an empty result.
			final HashMap<String, String> customFood = db.executeQuery("select * from custom_food where custom_food_id =" +singleCarbRecord.get("custom_food_id")).get(0);
			totalCal += Float.parseFloat(customFood.get("calories")) * quantity;
			totalCholestrol += Float.parseFloat(customFood.get("CHOLESTEROL")) * quantity;
			totalProtein += Float.parseFloat(customFood.get("protiens")) * quantity;
			totalSugar += Float.parseFloat(customFood.get("sugar")) * quantity;
			totalCarbs += Float.parseFloat(customFood.get("carbs")) * quantity;
			totalFat += Float.parseFloat(customFood.get("fat")) * quantity;
			totalFiber += Float.parseFloat(customFood.get("fiber")) * quantity;
			totalSaturatedFat += Float.parseFloat(customFood.get("saturatedFat")) * quantity;
			totalSodium += Float.parseFloat(customFood.get("sodium")) * quantity;
			// The category name is looked up the same way and also needs a matching row.
			final HashMap<String, String> foodCategory = db.executeQuery("select * from custom_food_category where category_id =" +customFood.get("category_id")).get(0);
			tvCustomFood.setText(customFood.get("custom_food_name"));
			tvFoodCategory.setText(foodCategory.get("category_nm"));
			// Tapping a row opens EditAddToLog with the food and the log record; any result
			// reloads the whole day through onActivityResult.
			llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Carbs.this,EditAddToLog.class).putExtra("selectedCustomFood", customFood);
					intent.putExtra("selectedCarb", singleCarbRecord);
					startActivityForResult(intent, ADD_CARBS);
				}
			});
			llCarbsList.addView(actView);
		}
		// load the next log time until all of them are shown
		if (logTimeIndex < logTimeArray.length) {
			getDateWiseCarbsRecord();
		}
		else{
			// Only four totals are shown here; the others reach the screen through
			// displayAllValues.
			pd.dismiss();
			tvCarbsCalories.setText(String.valueOf(totalCal));
			tvCarbsFiber.setText(String.valueOf(totalFiber));
			tvCarbsProtein.setText(String.valueOf(totalProtein));
			tvCarbsSuger.setText(String.valueOf(totalSugar));
		}
	}

	/**
	 * Collects every record of the day across log times; it is cleared before each reload.
	 */
	ArrayList<HashMap<String, String>> allDateWiseCarbsRecord = new ArrayList<HashMap<String,String>>();

	/**
	 * Created with no looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and can change views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// If the dialog is no longer showing, the message is dropped and the chain stops.
				if (pd != null && pd.isShowing()) {
					// A heading is added only for log times that have records; logTimeIndex is
					// still advanced so empty log times are skipped.
					if (logTimeWiseRecord.size() > 0) {
						displayTimeView();
					}
					// Must be incremented before displayCarbsView, which compares logTimeIndex with
					// logTimeArray.length to decide whether to fetch again.
					logTimeIndex++;			
					displayCarbsView();
				}
				break;
			}
		}

	};

	/**
	 * Uses the current logTimeIndex, so it must run before the increment in the handler.
	 */
	private void displayTimeView() {
		View view = lInflater.inflate(R.layout.monthinflater, null);
		TextView tvMonthName = (TextView) view.findViewById(R.id.tvMonthInflaterMonth);
		tvMonthName.setText(logTimeArray[logTimeIndex]);
		llCarbsList.addView(view);
	}

	/**
	 * The query reads tvCarbsDate's text and logTimeArray[logTimeIndex] when run executes, then
	 * signals the handler with message 0.
	 */
	private void getDateWiseCarbsRecord() {

		thread = new Thread(new Runnable() {

			@Override
			public void run() {
				logTimeWiseRecord = db.executeQuery("select * from Carbs where dateStr ='" + tvCarbsDate.getText().toString() +"' and log_time ='" +logTimeArray[logTimeIndex]+"'");
				allDateWiseCarbsRecord.addAll(logTimeWiseRecord);
				if (allDateWiseCarbsRecord != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
		thread.start();

	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by comparing the view's identity with each stored widget.
		if (v == llCarbsAdd) {
			startActivityForResult(new Intent(Carbs.this,FoodCategoryList.class) ,ADD_CARBS);
		}else if (v == btnCarbsSendMail) {
			startActivity(new Intent(Carbs.this,SetDateRange.class).putExtra("tableName", "Carbs"));
		}else if (v == btnCarbsGraph) {
			startActivity(new Intent(Carbs.this, CarbsGraph.class));
		}else if (v == ivCarbsNextDate) {
			getNextOrPrevDay(1);
		}else if (v == ivCarbsPrevDate) {
			getNextOrPrevDay(-1);
		}else if (v == llCarbsAllValues) {
			displayAllValues();
		}
	}

	/**
	 * Takes a snapshot of the totals from the last completed load and passes them, with the date
	 * text, to DisplayCarbsValues; the key spellings there must match these.
	 */
	private void displayAllValues() {
		HashMap<String,Float> allCarbsValuesTotal = new HashMap<String, Float>();
		allCarbsValuesTotal.put("totalCal",totalCal);
		allCarbsValuesTotal.put("totalCarbs",totalCarbs);
		allCarbsValuesTotal.put("totalCholestrol",totalCholestrol);
		allCarbsValuesTotal.put("totalFat",totalFat);
		allCarbsValuesTotal.put("totalFiber",totalFiber);
		allCarbsValuesTotal.put("totalProtien",totalProtein);
		allCarbsValuesTotal.put("totalSaturatedFat",totalSaturatedFat);
		allCarbsValuesTotal.put("totalSodium",totalSodium);
		allCarbsValuesTotal.put("totalSuger",totalSugar);
		Intent intent = new Intent(Carbs.this,DisplayCarbsValues.class).putExtra("allCarbsValuesTotal",allCarbsValuesTotal);
		intent.putExtra("date", tvCarbsDate.getText().toString());
		startActivity(intent);
	}

	private void getNextOrPrevDay(int dayToIncrease) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(selectedDate);
		// Calendar.add carries into larger fields, so -1 from the first day of a month gives the
		// last day of the month before.
		cal.add(Calendar.DAY_OF_YEAR, dayToIncrease);
		selectedDate = new Date(cal.getTimeInMillis());
		tvCarbsDate.setText(DATE_DASH_FORMAT.format(selectedDate));
		llCarbsList.removeAllViews();
		// Resetting logTimeIndex and every total before reloading keeps the new day's sums from
		// adding onto the old day.
		logTimeIndex = 0;
		allDateWiseCarbsRecord.clear();
		totalCal = 0;totalFiber=0;totalProtein=0;totalSugar=0;totalCarbs=0;totalCholestrol=0;totalFat=0;totalSaturatedFat=0;totalSodium=0;
		pd = ProgressDialog.show(Carbs.this,"","Loading...");
		getDateWiseCarbsRecord();
	}

	/**
	 * Reloads on any request and result code, including a cancelled edit, using the same resets as
	 * a day change.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		totalCal = 0;totalFiber=0;totalProtein=0;totalSugar=0;totalCarbs=0;totalCholestrol=0;totalFat=0;totalSaturatedFat=0;totalSodium=0;
		llCarbsList.removeAllViews();
		logTimeIndex = 0;
		allDateWiseCarbsRecord.clear();
		pd = ProgressDialog.show(Carbs.this,"","Loading...");
		getDateWiseCarbsRecord();
	}
}
