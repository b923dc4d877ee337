/*
 * Collects a four-digit passcode across four single-character fields and, depending on whether one
 * is already stored in default shared preferences, saves it, checks it, or checks and clears it.
 * onCreate reads the stored passcode and the SHOULD_TURN_OFF_PASSCODE extra, then chains text
 * watchers so that each filled field moves focus to the next. The fourth watcher builds the code
 * and calls getScreenPasscode. That method and onBackPressed both decide what to do from the
 * stored value read at creation, together with shouldTurnOffPasscode.
 */
package com.dralaria.diabetesapp.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.utils.Constants;

public class Passcode extends Activity {

    private EditText etPasscodeFirstNumber, etPasscodeSecondNumber, etPasscodeThirdNumber, etPasscodeForthNumber;
    /**
     * Holds the four trimmed fields joined together, e.g. "1", "2", "3", "4" gives "1234"; it is
     * only built once the fourth field holds one character.
     */
    private String passcode = "";
    /**
     * Read once in onCreate; an empty value means no passcode is stored, which puts the screen in
     * setting mode.
     */
    private String preferencePasscode = "";
    private SharedPreferences sPref;
    /** When a passcode is already stored:
     *  If true, entering it correctly clears the stored passcode and back is allowed.
     *  If false, entering it correctly only finishes the Activity and back is blocked.
     *  When no passcode is stored, the entered one is saved regardless of this value.
     * */
    private boolean shouldTurnOffPasscode = true; 

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password);

		etPasscodeFirstNumber = (EditText) findViewById(R.id.etPasscodeFirstNumber);
		etPasscodeSecondNumber = (EditText) findViewById(R.id.etPasscodeSecondNumber);
		etPasscodeThirdNumber = (EditText) findViewById(R.id.etPasscodeThirdNumber);
		etPasscodeForthNumber = (EditText) findViewById(R.id.etPasscodeForthNumber);

		sPref = PreferenceManager.getDefaultSharedPreferences(this);
		preferencePasscode = sPref.getString(Constants.PREFERENCE_PASSCODE, "");
		
		Intent i = getIntent();		
		if(i.hasExtra(Constants.SHOULD_TURN_OFF_PASSCODE)){
			// Only read when the extra is present, so a caller that omits it keeps the default of
			// true.
			shouldTurnOffPasscode = i.getBooleanExtra(Constants.SHOULD_TURN_OFF_PASSCODE, true);            
		}
		
		etPasscodeFirstNumber.requestFocus();

		etPasscodeFirstNumber.addTextChangedListener(new TextWatcher() {

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

            @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

            @Override
			public void afterTextChanged(Editable s) {
				// Focus moves only when the field holds exactly one character, so clearing it to
				// length 0 after a wrong entry does not move focus.
				if (etPasscodeFirstNumber.length() == 1) {
					etPasscodeSecondNumber.requestFocus();
				}
			}
		});

		etPasscodeSecondNumber.addTextChangedListener(new TextWatcher() {

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

            @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

            @Override
			public void afterTextChanged(Editable s) {
				if (etPasscodeSecondNumber.length() == 1) {
					etPasscodeThirdNumber.requestFocus();
				}
			}
		});

		etPasscodeThirdNumber.addTextChangedListener(new TextWatcher() {

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

            @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

            @Override
			public void afterTextChanged(Editable s) {
				if (etPasscodeThirdNumber.length() == 1) {
					etPasscodeForthNumber.requestFocus();
				}
			}
		});

		etPasscodeForthNumber.addTextChangedListener(new TextWatcher() {

            @Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

            @Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

            @Override
			public void afterTextChanged(Editable s) {
				if (etPasscodeForthNumber.length() == 1) {
					
					// Trimming drops whitespace, so a space typed into any field leaves fewer than
					// four characters and the check below skips verification.
					passcode = etPasscodeFirstNumber.getText().toString().trim() + etPasscodeSecondNumber.getText().toString().trim() + etPasscodeThirdNumber.getText().toString().trim() + etPasscodeForthNumber.getText().toString().trim();
					if (passcode.length() == 4) {
						getScreenPasscode();
					}
				}
			}
		});
	}

	private void getScreenPasscode() {
		// With nothing stored, the entered code becomes the passcode and RESULT_OK tells the
		// caller it was set.
		if (preferencePasscode.trim().equals("")) {
			SharedPreferences.Editor edit = sPref.edit();
			edit.putString(Constants.PREFERENCE_PASSCODE, passcode);
			edit.commit();
			setResult(RESULT_OK);
			finish();
		} else {
			// A correct entry either clears the stored passcode and returns RESULT_OK, or only
			// closes the screen without setting a result, depending on shouldTurnOffPasscode.
			if (passcode.trim().equals(preferencePasscode)) {
				if(shouldTurnOffPasscode)
				{
					SharedPreferences.Editor edit = sPref.edit();
					edit.putString(Constants.PREFERENCE_PASSCODE, "");
					edit.commit();
					setResult(RESULT_OK);
					finish();
				}
				else
				{
					finish();
				}
			}else {
				Toast.makeText(Passcode.this, "Wrong Passcode",  Toast.LENGTH_SHORT).show();
				// Each setText("") also runs that field's watcher, but at length 0 none of them
				// moves focus or re-checks, so focus is put back on the first field explicitly.
				etPasscodeFirstNumber.setText("");
				etPasscodeSecondNumber.setText("");
				etPasscodeThirdNumber.setText("");
				etPasscodeForthNumber.setText("");
				etPasscodeFirstNumber.requestFocus();
			}
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back is ignored only when a passcode exists and is not being turned off, so in that mode
		// the screen can only be left by entering the correct code.
		if (preferencePasscode.trim().equals("") || shouldTurnOffPasscode) {
			super.onBackPressed();
		}
	}
}
