/*
 * Edits height, start weight and weight goal in "allSettingPref", showing each in the unit chosen
 * on the settings screen, where measureType 1 means lbs and feet/inches and 2 means kg and cm.
 * Each stored value carries the unit it was saved in (weightMeasure, heightMeasure). onCreate
 * loads the values, and the display methods convert any value whose unit differs, write it back
 * with the current unit and show it. A stored -1 means the value is not set, and the rows seed
 * defaults when tapped. Weights are saved on every edit by text watchers, and height through a
 * number picker dialog whose result comes back in getSelectedNumber.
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
import com.dralaria.diabetesapp.utils.NumberPicker;
import com.dralaria.diabetesapp.utils.NumberPickerFloat;
import com.dralaria.diabetesapp.utils.Utils;

import java.util.Locale;

public class SettingsWeight extends MainActivity implements View.OnClickListener, NumberPicker.NumbePickerListner,
		NumberPickerFloat.NumbePickerListner
{
	private EditText etWeightSettingsStartWeight, etWeightSettingsWeightGoal;
	private TextView tvWeightSettingsHeight, tvStartWeightMeasure, tvWeightGoalMeasure;
	private LinearLayout llWeightSettingsHeight, llWeightSettingsStartWeight, llWeightSettingsWeightGoal;
	private SharedPreferences sPref;
	/**
	 * firstIndex and secondIndex are the height's two picker positions: feet and inches, or whole
	 * centimetres and the tenth digit.
	 */
	private int measureType, firstIndex, secondIndex, storedHeightMeasure, weightMeasure;
	/**
	 * -1 marks a value never saved, and every check compares against it.
	 */
	private float height, startWeight, weightGoal;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.weightsettings);

		etWeightSettingsStartWeight = (EditText) findViewById(R.id.etWeightSettingsStartWeight);
		etWeightSettingsWeightGoal = (EditText) findViewById(R.id.etWeightSettingsWeightGoal);
		
		tvWeightSettingsHeight = (TextView) findViewById(R.id.tvWeightSettingsHeight);
		tvStartWeightMeasure = (TextView) findViewById(R.id.tvStartWeightMeasure);
		tvWeightGoalMeasure = (TextView) findViewById(R.id.tvWeightGoalMeasure);
		
		llWeightSettingsWeightGoal = (LinearLayout) findViewById(R.id.llWeightSettingsWeightGoal);
		llWeightSettingsHeight = (LinearLayout) findViewById(R.id.llWeightSettingsHeight);
		llWeightSettingsStartWeight = (LinearLayout) findViewById(R.id.llWeightSettingsStartWeight);

		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		editor = sPref.edit();

		measureType = sPref.getInt("measureType", 1);

		storedHeightMeasure = sPref.getInt("heightMeasure", 1);
		height = sPref.getFloat("height", -1);
		startWeight = sPref.getFloat("startWeight", -1);
		weightGoal = sPref.getFloat("weightGoal", -1);
		weightMeasure = sPref.getInt("weightMeasure",1);
		if (height != -1)
		{
			displayHeight();
		}
		else
		{
			// An unset height in kg mode only shows the 165.1 cm text; nothing is stored until the
			// row is tapped.
			if (measureType == 2)
				tvWeightSettingsHeight.setText("165.1 cm");
		}

		if (weightGoal != -1)
			displayWeightGoal();
		else
		{
			if (measureType == 2)
			{
				// These defaults are set before the watchers below are attached, so they are shown
				// but not saved.
				etWeightSettingsWeightGoal.setText("67.6");
				tvWeightGoalMeasure.setText("Kg");
			}
		}

		if (startWeight != -1)
			displayStartWeight();
		else
		{
			if (measureType == 2)
			{
				etWeightSettingsStartWeight.setText("67.6");
				tvStartWeightMeasure.setText("Kg");
			}
		}

		llWeightSettingsWeightGoal.setOnClickListener(this);
		llWeightSettingsHeight.setOnClickListener(this);
		llWeightSettingsStartWeight.setOnClickListener(this);

		etWeightSettingsWeightGoal.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// An empty field is saved as 0 rather than left unparsed, and so is text that is not
				// a number, such as a lone ".".
				s = s.toString().trim().equals("") ? "0" : s;
				// Each keystroke commits the parsed value and stamps it with the current unit, so
				// the value and its unit are always saved together.
				weightGoal = Utils.parseFloat(s.toString());
				editor.putFloat("weightGoal", weightGoal);
				editor.putInt("weightMeasure", measureType);
				editor.commit();
				if (measureType == 1)
					tvWeightGoalMeasure.setText("lbs");
				else
					tvWeightGoalMeasure.setText("Kg");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		etWeightSettingsStartWeight.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				s = s.toString().trim().equals("") ? "0" : s;
				startWeight = Utils.parseFloat(s.toString());
				editor.putFloat("startWeight", startWeight);
				editor.putInt("weightMeasure", measureType);
				editor.commit();
				if (measureType == 1)
					tvStartWeightMeasure.setText("lbs");
				else
					tvStartWeightMeasure.setText("Kg");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});
	}

	private void displayStartWeight()
	{
		// Converts only on a unit mismatch, at 2.2046226218487757 lbs per kg: 70 kg seen in lbs
		// mode becomes 154.32, is written back with unit 1 and is shown as 154.3. Any other
		// mismatch divides, turning lbs into kg.
		if (weightMeasure != measureType)
			if (measureType == 1 && weightMeasure==2)
				startWeight = (float)(startWeight * 2.2046226218487757);
			else
				startWeight = (float)(startWeight / 2.2046226218487757);
		editor.putInt("weightMeasure", measureType);
		editor.putFloat("startWeight", startWeight);
		editor.commit();
		// Once the watcher is attached, this setText fires it, which saves the one-decimal text as
		// the value.
		etWeightSettingsStartWeight.setText(String.format(Locale.US, "%.1f", startWeight));
		if (measureType == 1)
			tvStartWeightMeasure.setText("lbs");
		else
			tvStartWeightMeasure.setText("Kg");
	}

	private void displayWeightGoal()
	{
		// Applies the same mismatch conversion and write-back as displayStartWeight, for the goal.
		if (weightMeasure != measureType)
			if (measureType == 1 && weightMeasure==2)
				weightGoal =(float) (weightGoal * 2.2046226218487757);
			else
				weightGoal =(float) (weightGoal / 2.2046226218487757);
		editor.putInt("weightMeasure", measureType);
		editor.putFloat("weightGoal", weightGoal);
		editor.commit();
		etWeightSettingsWeightGoal.setText(String.format(Locale.US, "%.1f", weightGoal));
		if (measureType == 1)
			tvWeightGoalMeasure.setText("lbs");
		else
			tvWeightGoalMeasure.setText("Kg");
	}

	private void displayHeight()
	{
		// Converts only when the saved unit differs from the current one, and always stores the
		// result with the current unit. getSelectedNumber relies on this, since it writes the
		// height without a unit key.
		if (storedHeightMeasure != measureType)
		{
			if (measureType == 1 && storedHeightMeasure==2)
			{
				//Convertion from cms to feet/inch
				height = Math.round(height * 0.393701);
				// Packs feet and inches into one float as feet + inches / 100, e.g. 177.8 cm -> 70 in
				// -> 5.10f, so 5'10" and 5'1" (5.01f) stay apart.
				height = (int) height / 12 + (int) height % 12 / 100f;
			}
			else
			{
				// Conversion from feet.inch to cms
				int foots, inches;
				// Reverses the feet + inches / 100 packing, e.g. 5.10 -> 5*12 + 10 = 70 in -> 177.8 cm.
				foots = (int) height;
				inches = foots * 12;
				// Rounding after scaling recovers the inch count even if the float product falls
				// just below the packed value, such as 509.99 instead of 510.
				inches = inches + Math.round(height * 100) % 100;
				height = (float) (inches * 2.54);
			}
		}
		editor.putInt("heightMeasure", measureType);
		editor.putFloat("height", height);
		editor.commit();
		firstIndex = (int) height;
		String ht = String.valueOf(height);
		if (measureType == 1)
		{
			// In feet mode the hundredths are the inch count for the picker's second wheel.
			secondIndex = Math.round(height * 100) % 100;
			tvWeightSettingsHeight.setText(firstIndex + "'" + secondIndex + "\"");
		}
		else
		{
			// For cm, secondIndex is the single digit after the last '.' of the float's string
			// form, e.g. 177.8 gives "8", shown as 177.8 cm.
			ht = ht.substring(ht.lastIndexOf(".") + 1, ht.lastIndexOf(".") + 2);
			secondIndex = Integer.parseInt(ht);
			tvWeightSettingsHeight.setText(firstIndex + "." + secondIndex + " cm");
		}
	}

	public void onClick(View v)
	{
		if (v == llWeightSettingsWeightGoal)
		{
			etWeightSettingsWeightGoal.requestFocus();

			// A first tap on an unset row seeds 149 lbs or 67.6 kg, marked with the current unit
			// so displayWeightGoal stores it without converting.
			if (weightGoal == -1)
			{
				if (measureType == 1)
					weightGoal = 149;
				else
					weightGoal = 67.60f;
				weightMeasure = measureType;
				displayWeightGoal();
			}
		}
		else if (v == llWeightSettingsHeight)
		{
			// Seeds a default height, 5'5" (5.05) or 165.1 cm, and sets its stored unit to the current
			// one so displayHeight does not convert it.
			if (height == -1)
			{
				if (measureType == 1)
					height = 5.05f;
				else
					height = 165.1f;
				storedHeightMeasure = measureType;
				displayHeight();
			}
			// isHeightSet is written as soon as the row is tapped, before any choice is made in
			// the dialog.
			editor.putBoolean("isHeightSet", true);
			editor.commit();
			displayHeightDialog();
		}
		else if (v == llWeightSettingsStartWeight)
		{
			etWeightSettingsStartWeight.requestFocus();
			if (startWeight == -1)
			{
				if (measureType == 1)
					startWeight = 149;
				else
					startWeight = 67.60f;
				weightMeasure = measureType;
				displayStartWeight();
			}
		}
	}

	private void displayHeightDialog()
	{
		// Feet mode uses the integer picker, with 0–9 ft and 0–11 in. Cm mode uses the float
		// picker, with 0–302 whole cm and a 0–9 second wheel. Both open at the indexes set by
		// displayHeight or the last pick.
		if (measureType == 1)
		{
			NumberPicker numberPicker = new NumberPicker(this, "Set Height");

			numberPicker.setFirstHeaderText("ft");
			numberPicker.setSecondHeaderText("inch");
			numberPicker.setFirstValue(0, 9);
			numberPicker.setSecondValue(0, 11);
			numberPicker.setIndexFirst(firstIndex);
			numberPicker.setIndexSecond(secondIndex);
			numberPicker.setNumberPickerListener(this);
			numberPicker.show();
		}
		else
		{
			NumberPickerFloat nmPickerFloat = new NumberPickerFloat(this, "Set Height(Cm)");
			nmPickerFloat.setFirstHeaderText("");
			nmPickerFloat.setSecondHeaderText("");
			nmPickerFloat.setFirstValue(0, 302);
			nmPickerFloat.setSecondValue(0, 9);
			nmPickerFloat.setIndexFirst(firstIndex);
			nmPickerFloat.setIndexSecond(secondIndex);
			nmPickerFloat.setNumberPickerListener(this);
			nmPickerFloat.show();
		}
	}

	/**
	 * Result of the feet/inches picker. It leaves heightMeasure as stored, which displayHeight has
	 * already set to the current unit.
	 */
	@Override
	public void getSelectedNumber(int first, int second)
	{
		// The inches are kept as hundredths, the feet + inches / 100 packing, e.g. 5 and 10 -> 5.10.
		height = first + second / 100f;
		editor.putBoolean("isHeightSet", true);
		editor.putBoolean("isSet", true);
		editor.putFloat("height", height);
		editor.commit();
		firstIndex = first;
		secondIndex = second;
		// Only feet mode opens this picker, so only the feet label format is written here.
		if (measureType == 1)
			tvWeightSettingsHeight.setText(firstIndex + "'" + secondIndex + "\"");
	}

	@Override
	public void getSelectedNumber(int first, Float second)
	{
		// Result of the cm picker: height is first plus second, saved without a unit key, like the
		// integer picker.
		height = first + second;
		editor.putFloat("height", height);
		editor.putBoolean("isSet", true);
		editor.putBoolean("isHeightSet", true);
		editor.commit();
		firstIndex = first;
		// secondIndex takes the digits after the '.' in second's string form, e.g. 0.8 gives 8, so
		// reopening the picker starts there.
		secondIndex = Integer.parseInt(second.toString().substring(second.toString().lastIndexOf('.') + 1));
		tvWeightSettingsHeight.setText(height + " cms");

	}
}
