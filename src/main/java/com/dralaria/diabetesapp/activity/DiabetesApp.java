/*
 * Home screen of the app: each tile opens one section, such as medication, glucose, water or
 * settings, with a plain startActivity. onCreate first checks that setup is done. If it is not, it
 * opens Settings and closes itself; otherwise it may ask for the passcode through the inherited
 * checkPasswordOnOrOff. onResume picks the weight tile icon from the chosen measurement type each
 * time the screen returns.
 */
package com.dralaria.diabetesapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activities.Activities;
import com.dralaria.diabetesapp.bp.Bp;
import com.dralaria.diabetesapp.carbs.Carbs;
import com.dralaria.diabetesapp.glucose.Glucose;
import com.dralaria.diabetesapp.medication.Medication;
import com.dralaria.diabetesapp.overview.OverView;
import com.dralaria.diabetesapp.settings.Settings;
import com.dralaria.diabetesapp.water.AddWater;
import com.dralaria.diabetesapp.weight.Weight;

public class DiabetesApp extends MainActivity implements View.OnClickListener {
	private Context context;
	private LinearLayout llDiabetesAppActivity;
	private LinearLayout llDiabetesAppMedication;
	private LinearLayout llDiabetesAppSettings;
	private LinearLayout llDiabetesAppCarbs;
	private LinearLayout llDiabetesAppGlucose;
	private LinearLayout llDiabetesAppWater;
	private LinearLayout llDiabetesAppOverview;
	private LinearLayout llDiabetesAppWeight;
	private LinearLayout llDiabetesAppBP;

	private ImageView ivWeight;
	/**
	 * Reads the "allSettingPref" file, which is separate from the default preferences that
	 * MainActivity uses for the passcode.
	 */
	private SharedPreferences sPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diabetesapp);
		context = this;

		llDiabetesAppActivity = (LinearLayout) findViewById(R.id.llDiabetesAppActivity);
		llDiabetesAppMedication = (LinearLayout) findViewById(R.id.llDiabetesAppMedication);
		llDiabetesAppSettings = (LinearLayout) findViewById(R.id.llDiabetesAppSettings);
		llDiabetesAppCarbs = (LinearLayout) findViewById(R.id.llDiabetesAppCarbs);
		llDiabetesAppGlucose = (LinearLayout) findViewById(R.id.llDiabetesAppGlucose);
		llDiabetesAppWater = (LinearLayout) findViewById(R.id.llDiabetesAppWater);
		llDiabetesAppOverview = (LinearLayout) findViewById(R.id.llDiabetesAppOverview);
		llDiabetesAppWeight = (LinearLayout) findViewById(R.id.llDiabetesAppWeight);
		llDiabetesAppActivity = (LinearLayout) findViewById(R.id.llDiabetesAppActivity);
		llDiabetesAppBP = (LinearLayout) findViewById(R.id.llDiabetesAppBP);
		ivWeight = (ImageView) findViewById(R.id.ivWeight);
		llDiabetesAppMedication.setOnClickListener(this);
		llDiabetesAppSettings.setOnClickListener(this);
		llDiabetesAppCarbs.setOnClickListener(this);
		llDiabetesAppGlucose.setOnClickListener(this);
		llDiabetesAppWater.setOnClickListener(this);
		llDiabetesAppOverview.setOnClickListener(this);
		llDiabetesAppWeight.setOnClickListener(this);
		llDiabetesAppActivity.setOnClickListener(this);
		llDiabetesAppBP.setOnClickListener(this);

		// Defaults to true, so the passcode is asked for unless the starting intent passes false.
		boolean isToCheckPassword = getIntent().getBooleanExtra("isToCheckPassword", true);
		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		// Until setup has been saved, the home screen is not shown: Settings is started and this
		// activity finishes, so the passcode check is skipped on that launch.
		if (!sPref.getBoolean("isSetAllSetting", false)) {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
			finish();
		} else {
			if (isToCheckPassword) {
				checkPasswordOnOrOff();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;

		// Tiles are matched by identity against the stored views; each branch only picks the
		// target class.
		if (v == llDiabetesAppMedication) {
			intent = new Intent(context, Medication.class);
		} else if (v == llDiabetesAppSettings) {
			intent = new Intent(context, Settings.class);
		} else if (v == llDiabetesAppCarbs) {
			intent = new Intent(context, Carbs.class);
		} else if (v == llDiabetesAppGlucose) {
			intent = new Intent(context, Glucose.class);
		} else if (v == llDiabetesAppWater) {
			intent = new Intent(DiabetesApp.this, AddWater.class);
		} else if (v == llDiabetesAppOverview) {
			intent = new Intent(DiabetesApp.this, OverView.class);
		} else if (v == llDiabetesAppWeight) {
			intent = new Intent(context, Weight.class);
		} else if (v == llDiabetesAppActivity) {
			intent = new Intent(context, Activities.class);
		} else if (v == llDiabetesAppBP) {
			intent = new Intent(context, Bp.class);
		}

		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a unit changed in Settings shows on return. A value of 1, which
		// is also the default, selects the lbs icon; any other value selects the other icon.
		int measureType = sPref.getInt("measureType", 1);
		if (measureType == 1) {
			ivWeight.setImageResource(R.drawable.lbs);
		} else {
			ivWeight.setImageResource(R.drawable.weight_icon);
		}
	}
}
