/*
 * Reuses the add-to-log screen to edit an existing food log entry. After the parent sets up the
 * screen, the values of the selected entry are loaded into the inherited fields and views, and a
 * remove button deletes the entry once the user confirms.
 */
package com.dralaria.diabetesapp.carbs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.Date;
import java.util.HashMap;

public class EditAddToLog extends AddToLog {

	private TextView tvAddToLogHeader;
	private Button btnRemove;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		tvAddToLogHeader = (TextView) findViewById(R.id.tvAddToLogHeader);
		btnRemove = (Button) findViewById(R.id.btnAddCarbRemove);

		tvAddToLogHeader.setText("Edit Food Log");
		btnRemove.setVisibility(Button.VISIBLE);
		HashMap<String, String> selectedCarb = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectedCarb");
		// All values arrive as strings in the "selectedCarb" map. "date" holds epoch milliseconds,
		// which are parsed into a Date and shown through the shared date and time formats.
		carb_id = Integer.parseInt(selectedCarb.get("carb_id"));
		quantity = Integer.parseInt(selectedCarb.get("quantity"));
		tvAddToLogQuantity.setText(String.valueOf(quantity));
		tvAddToLogFoodTime.setText(selectedCarb.get("log_time"));
		tvAddToLogNote.setText(selectedCarb.get("note"));
		carbLogDate = new Date(Long.parseLong(selectedCarb.get("date")));
		tvAddToLogDate.setText(Constants.DATE_FORMAT.format(carbLogDate));
		tvAddToLogTime.setText(Constants.TIME_FORMAT.format(carbLogDate));
		displayAllValues();
		// The activity itself is the listener, so clicks reach the onClick override below.
		btnRemove.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The parent handles its own buttons first; only the remove button is handled here.
		super.onClick(v);
		if (v == btnRemove) {
			displayDeleteDialog();
		}
	}

	private void displayDeleteDialog() {

		AlertDialog.Builder aBuilder = new AlertDialog.Builder(this);
		aBuilder.setCancelable(false);
		aBuilder.setMessage("Are you sure you want to delete?");
		aBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				DatabaseHandler db = new DatabaseHandler(EditAddToLog.this);
				db.deleteRecord("Carbs", "carb_id =" + carb_id);
				// RESULT_OK after the delete tells the calling screen that the log changed, and
				// then this screen closes.
				setResult(RESULT_OK);
				finish();
			}
		});
		aBuilder.setNegativeButton("Cancel", null);
		aBuilder.create().show();
	}
}
