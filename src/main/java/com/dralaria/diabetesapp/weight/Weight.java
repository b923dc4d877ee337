/*
 * Lists every weight record with its BMI. Records are queried on a background thread, and rows are
 * then added one per handler message while a progress dialog is showing. BMI uses the saved
 * height, or 1.651 m when none is set. Tapping add opens a height picker (cm, or ft and inch, by
 * unit setting) until a height is saved, and opens AddWeight after that. A height result from the
 * picker, or a RESULT_OK from AddWeight or EditWeight with request code 1, resets recordIndex and
 * reloads the list.
 */
package com.dralaria.diabetesapp.weight;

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
import com.dralaria.diabetesapp.utils.NumberPicker;
import com.dralaria.diabetesapp.utils.NumberPickerFloat;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class Weight extends SuperDiabetesApp implements NumberPicker.NumbePickerListner, NumberPickerFloat.NumbePickerListner {

	private ArrayList<HashMap<String, String>> allWeightRecords;
	private ProgressDialog pd;
	private DatabaseHandler db;
	/**
	 * recordIndex is the last row added; -1 means none yet.
	 */
	private int recordIndex = -1, settingMeasureType;
	/**
	 * Hands the row built by getView to the handler, which adds it to the list.
	 */
	private View customWeightView;
	private Boolean isHeightSet;
	private float heightInMeter;
	/**
	 * Starting picker positions, set only while no height is saved.
	 */
	private int indexFirst= 0, indexSecond=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvHeader.setText("Weight");
		
		isHeightSet = sPref.getBoolean("isHeightSet", false);
		settingMeasureType = sPref.getInt("measureType", 1);
		
		// Computed once here and again in setHeight; every row's BMI uses it.
		heightInMeter = getHeightInMeter(sPref);
		if(!isHeightSet){
			if(settingMeasureType==1){
				indexFirst= 5;
				indexSecond= 5;
			}else{
				indexFirst= 165;
				indexSecond= 1;
			}
		}
		getAllWeightRecord();
		

	}
	
	
	private void getHeight() {
		
		if(settingMeasureType==2){
			NumberPickerFloat numberPicker = new NumberPickerFloat(Weight.this, "Set Height (cms)");
			numberPicker.setFirstHeaderText("");
			numberPicker.setSecondHeaderText("");
			
			numberPicker.setFirstValue(0, 302);
			numberPicker.setSecondValue(0, 9);
			numberPicker.setIndexFirst(indexFirst);
			numberPicker.setIndexSecond(indexSecond);
			
			numberPicker.setNumberPickerListener(this);
			numberPicker.show();
		}else{
			NumberPicker numberPicker = new NumberPicker(Weight.this, "Set Height");
			numberPicker.setFirstHeaderText("ft");
			numberPicker.setSecondHeaderText("inch");
			
			numberPicker.setFirstValue(0, 9);
			numberPicker.setSecondValue(0, 11);
			numberPicker.setIndexFirst(indexFirst);
			numberPicker.setIndexSecond(indexSecond);
			
			numberPicker.setNumberPickerListener(this);
			numberPicker.show();
		}
		
	
	}


	protected void getView(int i) {
		// Builds one row from the shared activity row layout, reusing its duration and level views
		// for weight and BMI.
		final HashMap<String, String> singleWeightRecord = allWeightRecords.get(i);
		customWeightView = lInflater.inflate(R.layout.activityinflater, null);
		LinearLayout llActivityInflaterMain = (LinearLayout) customWeightView.findViewById(R.id.llActivityInflaterMain);
		TextView tvWeight = (TextView) customWeightView.findViewById(R.id.tvActivityInflaterDuration);
		TextView tvBMI = (TextView) customWeightView.findViewById(R.id.tvActivityInflaterLevel);
		TextView tvActivityInflaterDateTime = (TextView) customWeightView
				.findViewById(R.id.tvActivityInflaterDateTime);
		TextView tvActivityInflaterNote = (TextView) customWeightView
				.findViewById(R.id.tvActivityInflaterNote);
		
		tvActivityInflaterDateTime.setText(Utils.getFormattedDate(singleWeightRecord.get("date")));
		tvActivityInflaterNote.setText(singleWeightRecord.get("note"));
		
		int measureType = Integer.parseInt(singleWeightRecord.get("weight_measure"));
		float weight = Float.parseFloat(singleWeightRecord.get("weight"));
		float weightInKg= weight;
		// The stored unit code picks the conversion; BMI always uses kilograms, whatever the
		// display unit.
		if(measureType== 1){
			 weightInKg= (float) (weight/2.20462);
			 if(settingMeasureType==1){	
				 String s=String.format("%.1f",weight);
					tvWeight.setText(s+ " lbs");
				}else{
					 weight= weightInKg;
					 String s=String.format("%.1f",weight);
					 tvWeight.setText(s+ " kgs");
				}
			
			
		}else{
			if(settingMeasureType==1){
				weight= (float) (weight*2.20462);
				String s=String.format("%.1f",weight);
				tvWeight.setText(s+ " lbs");
			}else{
				String s=String.format("%.1f",weight);
				tvWeight.setText(s+ " kgs");
			}
		}
		
		// Example: 154.3 lbs gives 70.0 kg; with 1.651 m, 70.0 / 2.7258 = 25.7.
		float BMI = weightInKg/(heightInMeter*heightInMeter);
	
		String s=String.format("%.1f",BMI);
		tvBMI.setText(s+ "kg/m2");
		
		llActivityInflaterMain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 1 ties the edit result back to onActivityResult.
				startActivityForResult(
						new Intent(Weight.this, EditWeight.class).putExtra("singleWeightRecord", singleWeightRecord), 1);
			}
		});
		// Queues the next message, so each row added triggers building the next one until the
		// handler reaches the end.
		handler.sendEmptyMessage(0);
	}

	/**
	 * The saved height in meters, or 1.651 m when none is set; the CSV export reads it too.
	 * Imperial heights are stored as feet + inches / 100 (5.05 means 5 ft 5 in), metric ones in cm,
	 * so each needs its own conversion.
	 */
	public static float getHeightInMeter(SharedPreferences sPref) {
		// The unset fallback 1.651 m lets rows show a BMI before the user has picked a height.
		if(!sPref.getBoolean("isHeightSet", false)){
			return 1.651f;
		}
		float height = sPref.getFloat("height", -1);
		// Example metric: 165.1 cm gives 1.651 m.
		return sPref.getInt("heightMeasure", 1) == 1 ? inchesToMeter(height) : height /100;
	}

	// Height is stored as feet + inches / 100; the hundredths are the inches
	private static float inchesToMeter(float height) {
		// Example: 5.05 gives 5 ft = 60 in, plus 5, so 65 in / 39.37 = 1.651 m. Rounding, not
		// truncating, stops a float product such as 504.99 from giving 4 inches.
		int foots = (int) height;
		int inches = foots*12;
		int allInches= inches+ Math.round(height * 100) % 100;
		
		return (float) (allInches/39.3700787);
		
	}


	/**
	 * Getting the All Weight record from data base and storing in allWeightRecords arraylist
	 * It will be called whenever the list of all weights needs to be refreshed
	 */
	private void getAllWeightRecord() {
		// Old rows are cleared first, since the handler appends to the list.
		llActivityActivityList.removeAllViews();
		// The dialog must be showing: the handler adds rows only while it is open.
		pd = ProgressDialog.show(context, "", "Loading...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				db = new DatabaseHandler(context);
				// This runs off the main thread; the message hands the result back to the handler
				// so views are touched on the main thread.
				allWeightRecords = db.executeQuery("select * from Weight");
				if(allWeightRecords!=null){
					handler.sendEmptyMessage(0);
				}				
			}
		}).start();

	}
	
	// Adds one record view per message until all records are shown
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// After the dialog is dismissed, later messages are ignored, which ends the loop.
				if (pd != null && pd.isShowing()) {
					recordIndex=recordIndex+1;
					// recordIndex must be reset to -1 before each reload, otherwise the index starts past
					// the list and rows are skipped.
					if(recordIndex==allWeightRecords.size()){
						pd.dismiss();
						return;
					}else{
						getView(recordIndex);	
						llActivityActivityList.addView(customWeightView);
					}
					
				}
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		if (v == btnActicityGraph) {
			
			// The graph gets the same height, so its BMI matches the list.
			startActivity(new Intent(this, WeightGraph.class).putExtra("heightInMeter", heightInMeter));
		} else if (v == btnActivitySendMail) {
			startActivity(new Intent(this, SetDateRange.class).putExtra("tableName", "Weight"));
		} else if (v == llActivityAdd) {
			// Adding a weight waits until a height is saved, because the picker result goes to
			// setHeight rather than AddWeight.
			if(!isHeightSet){
				getHeight();
			}else{
				startActivityForResult(new Intent(this, AddWeight.class), 1);
			}
			
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1) {
			recordIndex = -1;
			getAllWeightRecord();
		}
	}

	@Override
	public void getSelectedNumber(int firstValue, int secondValue) {
		// secondValue 10 becomes 5.10, the feet + inches / 100 form inchesToMeter expects.
		float height= firstValue + secondValue / 100f;
		// Code 1 marks an imperial height for getHeightInMeter.
		setHeight(height, 1);
	}


	@Override
	public void getSelectedNumber(int firstValue, Float secondValue) {
		
		// Metric height is stored in cm; getHeightInMeter divides it by 100, and code 2 marks it.
		float height= firstValue + secondValue;
		setHeight(height, 2);
		
		
	}
	private void setHeight(float height, int heightMeasure){
		editor.putBoolean("isHeightSet", true);
		editor.putBoolean("isSet", true);
		editor.putFloat("height", height);
		editor.putInt("heightMeasure", heightMeasure);
		// The height is saved before the re-read below, so the new BMI uses it.
		editor.commit();
		isHeightSet = true;
		heightInMeter= getHeightInMeter(sPref);
		// The reset is needed before reloading, or the handler would start past the end of the
		// list.
		recordIndex = -1;
		getAllWeightRecord();
	}
}
