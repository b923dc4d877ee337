/*
 * Adds a weight entry on top of the shared add screen, with the weight field prefilled from a
 * saved start weight. Unit codes are 1 for lbs and 2 for Kg, read from the "measureType" setting.
 * The start weight is converted when it was stored in the other unit. On save, the typed text and
 * the current unit code go to the inherited addRecord, so a reader must convert by that stored
 * code.
 */
package com.dralaria.diabetesapp.weight;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Add;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.Locale;

public class AddWeight extends Add{
	
	protected EditText etAddWeight;
	private LinearLayout trAddWeight;
	/**
	 * Unit code from settings, 1 lbs or 2 Kg; EditWeight reads it too.
	 */
	protected int settingMeasureType;
	protected TextView tvAddWeightMeasureText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		trAddWeight = (LinearLayout) findViewById(R.id.trAddWeight);
		etAddWeight = (EditText) findViewById(R.id.etWeight);
		tvAddWeightMeasureText = (TextView) findViewById(R.id.tvAddWeightMeasureText);
		

        tvAddActivityHeader.setText("Add Weight");
		
		trAddWeight.setVisibility(View.VISIBLE);
		
		SharedPreferences sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		
		settingMeasureType = sPref.getInt("measureType", 1);
		// Unit the saved start weight was entered in; it may differ from the current setting.
		int storedWeightMeasure = sPref.getInt("weightMeasure", 1);
		
		String measureText = "lbs";
		
		if(settingMeasureType== 2){
			measureText = "Kg";
		}
		float startWeight = sPref.getFloat("startWeight", 149f);
		// Convert the stored start weight to the unit currently selected in settings
		if(storedWeightMeasure!= settingMeasureType){
			if(settingMeasureType== 1 && storedWeightMeasure==2){
				// Example: a start weight of 70 Kg shown in lbs becomes 70 * 2.2046 = 154.3.
				startWeight= (float) (startWeight*2.2046226218487757);
			}else{
				startWeight= (float) (startWeight/2.2046226218487757);
			}
		}	
		// The prefilled text has a dot separator, as saving parses it.
		etAddWeight.setText(String.format(Locale.US, "%.1f", startWeight));
		tvAddWeightMeasureText.setText(measureText);
        
		// Tapping the row routes to onClick, which focuses the field so the whole row acts as the
		// input target.
		trAddWeight.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(final View v) {
		// The superclass handles the shared buttons first; this class only adds the focus and save
		// behaviour.
		super.onClick(v);
		if (v==trAddWeight) {
			etAddWeight.requestFocus();
		}else if (v==btnAddActivitySave) {
			
			// Only an empty entry or one that reads as 0 is rejected; a non-numeric entry reads as
			// 0, and a negative value passes.
			if(etAddWeight.getText().toString().trim().equals("") || Utils.parseFloat(etAddWeight.getText().toString())==0){
				Utils.showAlertMessage(this, "Weight must be greater than 0");
			}else{
				ContentValues values = new ContentValues();
				// The unit is saved with each row so that later readers know whether the stored
				// number is lbs or Kg.
				values.put("weight_measure", settingMeasureType);
				// The text is stored as typed; readers parse it back with Float.parseFloat.
				values.put("weight",etAddWeight.getText().toString());
				addRecord(values, "Weight", "weight_id", "Weight");

			}
		}
	}

}
