/*
 * Feeds a list view with medication records, each a map of strings, and builds one row per record.
 * Recycled rows are reused through a holder kept in the row's tag. Each row shows the record's
 * name and unit and stores its id in the row layout's tag. A check image is shown only on the row
 * whose id matches the selected medicine passed in at construction.
 */
package com.dralaria.diabetesapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MedicationListAdapter extends BaseAdapter{
	
	private LayoutInflater lInflater;
	private ArrayList<HashMap<String, String>> allMedicationListList;
	/**
	 * Holds the row most recently built or reused by getView; every call overwrites it.
	 */
	private View view;
	private HashMap<String, String> selectedMedicine;
	
	public MedicationListAdapter(Context context, ArrayList<HashMap<String, String>> allMedicinesRecords, HashMap<String, String> selectedMedicine) {
		lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		allMedicationListList = allMedicinesRecords;
		this.selectedMedicine = selectedMedicine;
	}
	
	@Override
	public int getCount() {
		return allMedicationListList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position rather than the record, so callers must index the record list
		// themselves.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			view = lInflater.inflate(R.layout.medicationlistinflater, null);
			holder = new Holder();
			holder.tvMedicationInflaterName = (TextView) view.findViewById(R.id.tvMedicationInflaterName);
			holder.tvMedicationInflaterUnit = (TextView) view.findViewById(R.id.tvMedicationInflaterUnit);
			holder.llMedicationInflaterMain = (LinearLayout) view.findViewById(R.id.llMedicationInflaterMain);
			holder.ivMedicationInflaterSelected = (ImageView) view.findViewById(R.id.ivMedicationInflaterSelected);
			// The holder is stored as the tag so that a recycled row skips the four findViewById
			// lookups.
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		
		HashMap<String, String> medicationRecord = allMedicationListList.get(position);
		holder.tvMedicationInflaterName.setText(medicationRecord.get("medicationName"));
		holder.tvMedicationInflaterUnit.setText(medicationRecord.get("unit"));
		// The record's id is kept on the row layout's tag, so a handler given that layout can tell
		// which medication it belongs to.
		holder.llMedicationInflaterMain.setTag(medicationRecord.get("medicationName_id"));
		// The check image is only shown or hidden when a selection was given; e.g. with selected
		// id "3", the row whose medicationName_id is "3" gets VISIBLE and every other row gets
		// GONE.
		if (selectedMedicine != null) {
			// Every record needs a non-null medicationName_id here, or equals throws.
			if(medicationRecord.get("medicationName_id").equals(selectedMedicine.get("medicationName_id")))
				holder.ivMedicationInflaterSelected.setVisibility(View.VISIBLE);
			else
				holder.ivMedicationInflaterSelected.setVisibility(View.GONE);			
		}
		return view;
	}
	private class Holder{
		TextView tvMedicationInflaterName, tvMedicationInflaterUnit;
		LinearLayout llMedicationInflaterMain;
		ImageView ivMedicationInflaterSelected;
	}
}
