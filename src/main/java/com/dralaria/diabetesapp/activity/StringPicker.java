/*
 * Shows strings received from the caller as tappable rows, keeps one highlighted as the current
 * choice, and returns it when Done is tapped. The caller supplies the header, the list and the
 * initial choice as intent extras, and getView builds the rows. Each row's listener updates the
 * shared fields llSelectedStringLayout, tvSelectedString and selectedString, which the Done
 * handler reads to build the RESULT_OK intent.
 */
package com.dralaria.diabetesapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.ArrayList;

public class StringPicker extends MainActivity implements View.OnClickListener {

	/**
	 * tvSelectedString and llSelectedStringLayout point at the highlighted row. They stay null
	 * until a row matching selectedString is built or a row is tapped.
	 */
	private TextView tvPickStringHeader, tvSelectedString;
	private LinearLayout llPickStringInflater, llSelectedStringLayout;
	private ArrayList<String> stringArrays;
	private Button btnPickStringDone;

	private String selectedString, header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickstring);

		tvPickStringHeader = (TextView) findViewById(R.id.tvPickStringHeader);
		llPickStringInflater = (LinearLayout) findViewById(R.id.llPickStringInflater);
		btnPickStringDone = (Button) findViewById(R.id.btnPickStringDone);

		selectedString = getIntent().getStringExtra("selectedString");
		header = getIntent().getStringExtra("header");
		stringArrays = getIntent().getStringArrayListExtra("stringArrays");
		tvPickStringHeader.setText(header);

		getView();
		btnPickStringDone.setOnClickListener(this);
	}

	// Builds a selectable row for each string.
	private void getView() {
		LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < stringArrays.size(); i++) {
			final String string = stringArrays.get(i);
			final View view = lInflater.inflate(R.layout.pickstringinflater,
					null);

			final LinearLayout llPickStringMain = (LinearLayout) view
					.findViewById(R.id.llStringPickerMain);
			final TextView tvPickStringInflaterString = (TextView) view
					.findViewById(R.id.tvStringPickerInflaterString);

			// Every row equal to selectedString is highlighted, but only the last such row is
			// remembered for un-highlighting later.
			if (string.equals(selectedString)) {
				llPickStringMain.setBackgroundColor(Color.GRAY);
				tvPickStringInflaterString.setTextColor(getResources().getColor(
						R.color.white));
				llSelectedStringLayout = llPickStringMain;
				tvSelectedString = tvPickStringInflaterString;

			} else {
				llPickStringMain.setBackgroundColor(Color.WHITE);
				tvPickStringInflaterString.setTextColor(getResources().getColor(
						R.color.black));
			}
			tvPickStringInflaterString.setText(string);
			llPickStringMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The previous row is restyled before the new one is marked, so at most one
					// tracked row shows as selected.
					if (llSelectedStringLayout != null) {
						llSelectedStringLayout.setBackgroundColor(getResources().getColor(R.color.layoutBg));
						tvSelectedString.setTextColor(getResources().getColor(
								R.color.black));
					}
					llPickStringMain.setBackgroundColor(Color.GRAY);
					tvPickStringInflaterString.setTextColor(getResources()
							.getColor(R.color.white));
					llSelectedStringLayout = llPickStringMain;
					tvSelectedString = tvPickStringInflaterString;
					selectedString = string;
				}
			});
			llPickStringInflater.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnPickStringDone) {
			// If no row was tapped, this returns the selectedString the caller passed in, which
			// may be null.
			Intent data = new Intent().putExtra("selectedString",
					selectedString);
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
