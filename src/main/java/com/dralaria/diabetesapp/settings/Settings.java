/*
 * Shows and edits the app's unit and setup settings, which are stored in the private preferences
 * file "allSettingPref", while the passcode lives in the default shared preferences. onCreate
 * reads both stores to draw the unit toggles and the passcode ON/OFF label, then routes every tap
 * through onClick. onClick writes unit choices into the shared editor, opens the sub-screens for
 * weight, glucose, water budget and passcode, and commits. The flag isSetAllSetting separates
 * first-time setup, where the home button is shown and pressing it sets the flag, from later
 * visits, where that button is hidden. Passcode changes come back through onActivityResult, which
 * refreshes the label.
 */
package com.dralaria.diabetesapp.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.DiabetesApp;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.utils.Constants;
import com.dralaria.diabetesapp.utils.Utils;

public class Settings extends MainActivity implements View.OnClickListener
{
	private Button btnSettingsWeightUnitKg, btnSettingsWeightUnitLbs, btnSettingsGlucoseUnitmgPerdl,btnSettingsGlucoseUnitmmolperL, btnSettingReset, btnHome;
	private TextView tvPassCodeOnOrOff;
	private LinearLayout llSettingsSetWeightSettings, llSettingsSetGlucose, llSettingDailyWaterBudget, llSettingsAddPasscode;
	/**
	 * sPref holds the settings keys; sPrefPassword is only read, for the passcode string.
	 */
	private SharedPreferences sPref, sPrefPassword;
	private String isPasswordOnOrOff;
	/**
	 * One editor is shared by onClick and the reset dialog, so both write through the same pending
	 * edits.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);

		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		sPrefPassword = PreferenceManager.getDefaultSharedPreferences(Settings.this);
		editor = sPref.edit();

		btnSettingsWeightUnitKg = (Button) findViewById(R.id.btnSettingsWeightUnitKg);
		btnSettingsWeightUnitLbs = (Button) findViewById(R.id.btnSettingsWeightUnitLbs);

		btnSettingsGlucoseUnitmgPerdl = (Button) findViewById(R.id.btnSettingsGlucoseUnitmgPerdl);
		btnSettingsGlucoseUnitmmolperL = (Button) findViewById(R.id.btnSettingsGlucoseUnitmmolperL);

		btnSettingReset = (Button) findViewById(R.id.btnSettingReset);
		btnHome = (Button) findViewById(R.id.btnHome);
		
		tvPassCodeOnOrOff = (TextView) findViewById(R.id.tvPassCodeOnOrOff);
		
		llSettingsSetWeightSettings = (LinearLayout) findViewById(R.id.llSettingsSetWeightSettings);
		llSettingsSetGlucose = (LinearLayout) findViewById(R.id.llSettingsSetGlucose);
		llSettingDailyWaterBudget = (LinearLayout) findViewById(R.id.llSettingDailyWaterBudget);
		llSettingsAddPasscode = (LinearLayout) findViewById(R.id.llSettingsAddPasscode);
		
		// This block runs on first use, until the home button commits isSetAllSetting. With a
		// stored passcode, Passcode is opened with SHOULD_TURN_OFF_PASSCODE false; without one, an
		// alert asks for initial values. A passcode of only spaces counts as none here because it
		// is trimmed.
		if(sPref.getBoolean("isSetAllSetting", false)==false)
		{
			if(!sPrefPassword.getString(Constants.PREFERENCE_PASSCODE, "").trim().equals(""))
			{
				Intent intent = new Intent(Settings.this, Passcode.class);
				intent.putExtra(Constants.SHOULD_TURN_OFF_PASSCODE, false);
				
				startActivity(intent);
				
			}
			else
			{
				Utils.displayAlertDialog(Settings.this, "Set initial values for further use");
			}
		}
		else
		{
			btnHome.setVisibility(View.GONE);
		}

		// Both unit keys default to 1, so an unset or reset store shows lbs and mg/dl selected.
		int measure_type = sPref.getInt("measureType", 1);
		// The buttons go in as (lbs, kg), so type 1 highlights lbs and type 2 highlights kg;
		// onClick passes them in the same order.
		setMeasureType(measure_type, btnSettingsWeightUnitLbs, btnSettingsWeightUnitKg);
		
		int glucoseMeasureType = sPref.getInt("GlucoseMeasureType", 1);
		setMeasureType(glucoseMeasureType, btnSettingsGlucoseUnitmgPerdl, btnSettingsGlucoseUnitmmolperL);

		isPasswordOnOrOff = sPrefPassword.getString(Constants.PREFERENCE_PASSCODE, "");
		
		// The label shows ON for any non-empty passcode, spaces included, since this check does
		// not trim as the one above does.
		if (isPasswordOnOrOff.equals(""))
			tvPassCodeOnOrOff.setText("OFF");
		else
			tvPassCodeOnOrOff.setText("ON");

		btnSettingsWeightUnitKg.setOnClickListener(this);
		btnSettingsWeightUnitLbs.setOnClickListener(this);
		
		btnSettingsGlucoseUnitmmolperL.setOnClickListener(this);
		btnSettingsGlucoseUnitmgPerdl.setOnClickListener(this);
		
		btnSettingReset.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		
		llSettingsSetWeightSettings.setOnClickListener(this);
		llSettingsSetGlucose.setOnClickListener(this);
		llSettingDailyWaterBudget.setOnClickListener(this);
		llSettingsAddPasscode.setOnClickListener(this);
	}

	/**
	 * Paints a two-button toggle: type 1 darkens btn1 and lightens btn2, and any other value does
	 * the reverse. Padding is set again after each background change.
	 */
	private void setMeasureType(int measure_type, Button btn1, Button btn2)
	{
		if (measure_type == 1)
		{
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_dark));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_light));
		}
		else
		{
			btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.left_light));
			btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_dark));
		}
		btn1.setPadding(10, 10, 10, 10);
		btn2.setPadding(10, 10, 10, 10);
	}

	/**
	 * Dispatches by view identity. Unit taps store the new type and repaint the toggle at once,
	 * and the weight taps also set isSet. The final commit runs after every branch, so each choice
	 * is saved at the moment of the tap.
	 */
	public void onClick(View v)
	{
		if (v == btnSettingsWeightUnitKg)
		{
			editor.putInt("measureType", 2);
			editor.putBoolean("isSet", true);
			setMeasureType(2, btnSettingsWeightUnitLbs, btnSettingsWeightUnitKg);
		}
		else if (v == btnSettingsWeightUnitLbs)
		{
			editor.putInt("measureType", 1);
			editor.putBoolean("isSet", true);
			setMeasureType(1, btnSettingsWeightUnitLbs, btnSettingsWeightUnitKg);

		}
		else if (v == llSettingsSetWeightSettings)
		{
			startActivity(new Intent(Settings.this, SettingsWeight.class));
		}
		else if (v == btnSettingsGlucoseUnitmgPerdl)
		{
			editor.putInt("GlucoseMeasureType", 1);
			setMeasureType(1, btnSettingsGlucoseUnitmgPerdl, btnSettingsGlucoseUnitmmolperL);
		}
		else if (v == btnSettingsGlucoseUnitmmolperL)
		{
			editor.putInt("GlucoseMeasureType", 2);
			setMeasureType(2, btnSettingsGlucoseUnitmgPerdl, btnSettingsGlucoseUnitmmolperL);
		}
		else if (v == llSettingsSetGlucose)
		{
			startActivity(new Intent(Settings.this, SettingGlucose.class));
		}
		else if (v == llSettingDailyWaterBudget)
		{
			startActivity(new Intent(Settings.this, SetWaterBudget.class));
		}
		else if (v == btnSettingReset)
		{
			showResetAlertDialog();
		}
		else if (v == btnHome)
		{
			// Committed before leaving so the next visit sees setup as done and hides this button.
			editor.putBoolean("isSetAllSetting", true);
			editor.commit();
			
			// Passes isToCheckPassword as false to DiabetesApp, and finish removes this screen
			// from the back stack.
			startActivity(new Intent(Settings.this, DiabetesApp.class).putExtra("isToCheckPassword", false));
			finish();
		}
		else if(v==llSettingsAddPasscode)
		{
			Intent i = new Intent(Settings.this, Passcode.class);
			// Request code 1 is matched in onActivityResult to refresh the passcode label.
			startActivityForResult(i,1);	
		}
		editor.commit();
	}

	private void showResetAlertDialog()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(Settings.this);
		alertDialog.setMessage("Are you sure,you want to reset?");

		alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Reset empties allSettingPref, including any edits still pending in the shared
				// editor, but writes back isSetAllSetting so a finished setup does not start over.
				// The passcode store is not touched.
				Boolean isSetAllSetting = sPref.getBoolean("isSetAllSetting", false);
				editor.clear();
				editor.putBoolean("isSetAllSetting", isSetAllSetting);
				editor.commit();
				// Both toggles are repainted to type 1, the default that the cleared keys now read
				// back as.
				setMeasureType(1, btnSettingsWeightUnitLbs, btnSettingsWeightUnitKg);
				setMeasureType(1, btnSettingsGlucoseUnitmgPerdl, btnSettingsGlucoseUnitmmolperL);
			}
		});

		alertDialog.setNegativeButton("Cancel", null);
		alertDialog.create().show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK for request 1 rereads the passcode; any other result leaves the label
		// as it was.
		if(resultCode==RESULT_OK && requestCode==1)
		{
			isPasswordOnOrOff = sPrefPassword.getString(Constants.PREFERENCE_PASSCODE, "");
			
			if (isPasswordOnOrOff.equals(""))
				tvPassCodeOnOrOff.setText("OFF");
			else
				tvPassCodeOnOrOff.setText("ON");
		}
	}
}
