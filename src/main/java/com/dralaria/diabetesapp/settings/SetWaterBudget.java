/*
 * Lets the user set the volume of one glass and the number of glasses per day, both kept as ints
 * in the "allSettingPref" preferences. Tapping either row records which value is being edited in
 * isTotalGlassToPick and opens a NumberPicker that uses only its first column. The picker calls
 * getSelectedNumber back, which saves the chosen value under the matching key and refreshes that
 * row's label.
 */
package com.dralaria.diabetesapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.utils.NumberPicker;

public class SetWaterBudget extends MainActivity implements View.OnClickListener, NumberPicker.NumbePickerListner {

	private SharedPreferences sPref;
	private SharedPreferences.Editor editor;
	private int waterPerGlass, totalGlasses;
	private TextView tvTotalWater, tvSetTotalWaterGlasses;
	private LinearLayout llSetWaterCubage, llSetTotalGlasses;
	
	/**
	 * Set before each picker is shown and read in getSelectedNumber to route the result; false
	 * means the per-glass volume is being edited.
	 */
	private Boolean isTotalGlassToPick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setdailywaterbudget);

		tvTotalWater = (TextView) findViewById(R.id.tvTotalWater);
		tvSetTotalWaterGlasses = (TextView) findViewById(R.id.tvSetTotalWaterGlasses);
		llSetTotalGlasses = (LinearLayout) findViewById(R.id.llSetTotalGlasses);
		llSetWaterCubage = (LinearLayout) findViewById(R.id.llSetWaterCubage);

		sPref = getSharedPreferences("allSettingPref",MODE_PRIVATE);
		// One editor is created here and reused by every later save.
		editor = sPref.edit();

		// These defaults apply until the user first picks a value: 207 ml per glass and 8 glasses.
		waterPerGlass = sPref.getInt("dailyWaterPerGlass", 207);
		totalGlasses = sPref.getInt("totalGlasses", 8);

		tvSetTotalWaterGlasses.setText(totalGlasses + " glasses");
		tvTotalWater.setText(waterPerGlass + " ml");

		llSetTotalGlasses.setOnClickListener(this);
		llSetWaterCubage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v == llSetWaterCubage){			
			isTotalGlassToPick = false;
			showNumberPicker();
		}else if(v == llSetTotalGlasses){			
			isTotalGlassToPick = true;
			showGlassPicker();
		}
	}

	private void showGlassPicker() {
		NumberPicker numberPicker = new NumberPicker(this);

		numberPicker.setFirstHeaderText("Glasses");

		// The current count is passed as the starting index; the second column is bounded 0 to 0,
		// so only the first value matters.
		numberPicker.setIndexFirst(totalGlasses);
		numberPicker.setIndexSecond(0);

		numberPicker.setFirstValue(0, 24);
		numberPicker.setSecondValue(0, 0);

		numberPicker.setNumberPickerListener(this);

		numberPicker.show();
	}

	private void showNumberPicker() {
		NumberPicker numberPicker = new NumberPicker(this);

		numberPicker.setFirstHeaderText("ml");

		// Same setup as the glass picker, but the first column is bounded 0 to 2007 and starts at
		// the current volume.
		numberPicker.setIndexFirst(waterPerGlass);
		numberPicker.setIndexSecond(0);

		numberPicker.setFirstValue(0, 2007);
		numberPicker.setSecondValue(0, 0);

		numberPicker.setNumberPickerListener(this);

		numberPicker.show();
	}

	@Override
	public void getSelectedNumber(int first, int second) {
		
		// Only first is used, and each choice is committed at once, e.g. picking 10 glasses stores
		// 10 under "totalGlasses" and shows "10 glasses".
		if(!isTotalGlassToPick){			
			waterPerGlass = first;
			editor.putInt("dailyWaterPerGlass", waterPerGlass);
			editor.commit();
			tvTotalWater.setText(waterPerGlass + " ml");
		}else{
			totalGlasses = first;
			editor.putInt("totalGlasses", totalGlasses);
			editor.commit();
			tvSetTotalWaterGlasses.setText(totalGlasses+ " glasses");			
		}
	}
}
