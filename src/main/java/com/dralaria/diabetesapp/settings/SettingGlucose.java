/*
 * Edits a start glucose value and a glucose goal, stored as floats in mg/dL in the
 * "allSettingPref" preferences but shown in the user's chosen unit. onCreate reads the unit type
 * and, when it is 2, converts the stored values to mmol/L by dividing by 18. It then fills the two
 * fields with one decimal. Text watchers convert each edit back to mg/dL and commit it on every
 * change, and tapping a row focuses its field.
 */
package com.dralaria.diabetesapp.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.Locale;

public class SettingGlucose extends MainActivity implements View.OnClickListener {

	private SharedPreferences sPref;
	private SharedPreferences.Editor editor;
	/**
	 * Overwritten from preferences in onCreate; they hold the displayed unit until the first edit,
	 * and mg/dL after it.
	 */
	private float startGlucose = 72.0f, glucoseGoal = 72.0f;
	private String measureText = "mg/dL";
	private EditText etSettingsGlucoseGlucoseGoal, etSettingsGlucoseStartGlucose;
	private int glucoseMeasureType;
	private LinearLayout llSettingsGlucoseEndGlucose, llSettingsGlucoseStartGlucose;
	private TextView  tvSettingsGlucoseGlucoseGoalMeasure, tvSettingsGlucoseStartGlucoseMeasure;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingglucose);

		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		editor = sPref.edit();
		// Any type other than 2 is treated as mg/dL.
		glucoseMeasureType = sPref.getInt("GlucoseMeasureType", 1);

		startGlucose = sPref.getFloat("startGlucose", 72.0f);
		glucoseGoal = sPref.getFloat("glucoseGoal", 72.0f);

		if (glucoseMeasureType == 2) {
			measureText = "mmol/L";
			// E.g. the default of 72 mg/dL shows as 4.0 mmol/L.
			startGlucose = startGlucose / 18f;
			glucoseGoal = glucoseGoal / 18f;
		}

		etSettingsGlucoseGlucoseGoal = (EditText) findViewById(R.id.etSettingsGlucoseGlucoseGoal);
		etSettingsGlucoseStartGlucose = (EditText) findViewById(R.id.etSettingsGlucoseStartGlucose);
		tvSettingsGlucoseGlucoseGoalMeasure = (TextView) findViewById(R.id.tvSettingsGlucoseGlucoseGoalMeasure);
		tvSettingsGlucoseStartGlucoseMeasure = (TextView) findViewById(R.id.tvSettingsGlucoseStartGlucoseMeasure);

		llSettingsGlucoseEndGlucose = (LinearLayout) findViewById(R.id.llSettingsGlucoseEndGlucose);
		llSettingsGlucoseStartGlucose = (LinearLayout) findViewById(R.id.llSettingsGlucoseStartGlucose);

		// Setting this text fires the watcher added below only if the watcher already exists, so
		// the listeners are attached after the initial text is set. The text has a dot separator,
		// as the watchers parse it.
		etSettingsGlucoseGlucoseGoal.setText(String.format(Locale.US, "%.1f", glucoseGoal));
		// Rounding to one decimal is only for display, and an untouched field is never written
		// back. Editing a rounded value saves the rounded number, e.g. 100 mg/dL shows as 5.6
		// mmol/L, and changing it and back stores about 100.8.
		etSettingsGlucoseStartGlucose.setText(String.format(Locale.US, "%.1f",startGlucose));

		tvSettingsGlucoseGlucoseGoalMeasure.setText(measureText);
		tvSettingsGlucoseStartGlucoseMeasure.setText(measureText);

		llSettingsGlucoseEndGlucose.setOnClickListener(this);
		llSettingsGlucoseStartGlucose.setOnClickListener(this);

		etSettingsGlucoseGlucoseGoal.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
            
                // A cleared field is stored as 0 rather than keeping the previous value.
                if (s.toString().trim().equals(""))
				{
					s = "0";
				}
                
                // Input that is not a number, such as a lone ".", is saved as 0 too.
                glucoseGoal= Utils.parseFloat(s.toString());
                
                // values are stored in mg/dL
                if (glucoseMeasureType == 2) {
                	// E.g. typing 5.5 in mmol/L mode stores 99.0.
                	glucoseGoal= glucoseGoal*18f ;
                }
                
                // commit writes synchronously on each change, so partial input such as "1" on the
                // way to "120" is saved as well.
                editor.putFloat("glucoseGoal", glucoseGoal);
				editor.commit();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		etSettingsGlucoseStartGlucose.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
            
				if (s.toString().trim().equals(""))
				{
					s = "0";
				}				
				
				startGlucose = Utils.parseFloat(s.toString());
				
				if (glucoseMeasureType == 2) {
					// Same conversion as for the goal, e.g. 4.0 mmol/L is stored as 72.0.
					startGlucose = startGlucose*18f;
                }				
				
				editor.putFloat("startGlucose", startGlucose);
				editor.commit();
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Tapping anywhere on a row moves focus into that row's field.
		if(v == llSettingsGlucoseEndGlucose){
			etSettingsGlucoseGlucoseGoal.requestFocus();
		}else if(v == llSettingsGlucoseStartGlucose){
			etSettingsGlucoseStartGlucose.requestFocus();
		}
	}
}
