/*
 * Draws one page of six glass slots for the shown day and turns taps into adding or removing that
 * day's Water rows. setWaterList must be called before the fragment is created, because onCreate
 * and onCreateView read the list, adapter and page index it sets. onCreate writes the day's total
 * against the daily target into the shared text view, and onCreateView lays out and fills the
 * glasses. A tap changes the database and the shared list, adjusts AddWater.totalPager and asks
 * the adapter to rebuild every page.
 */
package com.dralaria.diabetesapp.water;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentWaterView extends Fragment {
	private DatabaseHandler db;
	private SharedPreferences sPref;

	private LinearLayout llWaterInflaterFirst, llWaterInflaterSecond;

	private FragmentPagerAdapter fragmentPagerAdapter;

	private ArrayList<HashMap<String, String>> waterRecords;

	private Date dateToDisplay;

	private int pagerIndex;

	public static FragmentWaterView newInstance() {
		FragmentWaterView fragmentWaterView = new FragmentWaterView();
		return fragmentWaterView;
	}

	/**
	 * The list is shared by reference with the adapter and every other page, so an insert or
	 * delete here changes what all pages see.
	 */
	public void setWaterList(int pagerIndex, final ArrayList<HashMap<String, String>> filledWaterRecord, FragmentPagerAdapter fragmentPagerAdapter, Date dateToDisplay){
		this.pagerIndex = pagerIndex;
		this.waterRecords = filledWaterRecord;
		this.dateToDisplay = dateToDisplay;
		this.fragmentPagerAdapter = fragmentPagerAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sPref = getActivity().getSharedPreferences("allSettingPref",
				Context.MODE_PRIVATE);

		// With the defaults of 207 ml a glass and 8 glasses, the target is 1656 ml; 9 records give
		// 1863 ml, which is shown in red.
		int waterPerGlass = sPref.getInt("dailyWaterPerGlass", 207);
		float drinkWaterPerDay = sPref.getInt("totalGlasses", 8) * waterPerGlass;
		float drinkedWater = waterRecords.size() * waterPerGlass;
				
		// Float values print with a decimal part, as in "1035.0 ml of 1656.0 ml".
		fragmentPagerAdapter.tvAddWaterWaterTaken.setText(drinkedWater + " ml of " + drinkWaterPerDay + " ml");
		if(drinkedWater > drinkWaterPerDay){
			fragmentPagerAdapter.tvAddWaterWaterTaken.setTextColor(getActivity().getResources().getColor(R.color.red));
		} else{
			fragmentPagerAdapter.tvAddWaterWaterTaken.setTextColor(getActivity().getResources().getColor(R.color.black));
		}
			
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.waterinflater, container, false);	

		llWaterInflaterSecond = (LinearLayout) root
				.findViewById(R.id.llWaterInflaterSecond);
		llWaterInflaterFirst = (LinearLayout) root
				.findViewById(R.id.llWaterInflaterFirst);

		// Three glasses go in the first row and three in the second.
		for (int i = 0; i < 6; i++) {
			View glassInflaterView = inflater.inflate(
					R.layout.filledglassinflater, null);
			LinearLayout llGlassInflater	 = (LinearLayout) glassInflaterView
					.findViewById(R.id.llglassInflater);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
			llGlassInflater.setLayoutParams(params);

			final ImageView ivGlassInflater = (ImageView) glassInflaterView
					.findViewById(R.id.ivGlassInflater);
			// Every glass starts as filled, and only the last page can hold empty ones, since the
			// page count rule keeps earlier pages full.
			ivGlassInflater.setTag("filled");
			if (i < 3) {
				llWaterInflaterFirst.addView(glassInflaterView);
			} else {
				llWaterInflaterSecond.addView(glassInflaterView);
			}

			if (pagerIndex == AddWater.totalPager - 1) {
				// For example, 8 records give 2 pages; on page index 1 the first 2 glasses are
				// filled and the other 4 are empty.
				int filledGlasses = waterRecords.size() % 6;
				if (i < filledGlasses) {
					ivGlassInflater.setImageResource(R.drawable.glass_water);
				} else {
					ivGlassInflater.setImageResource(R.drawable.glass);
					ivGlassInflater.setTag("empty");
				}
			}

			// Tapping any filled glass removes the day's most recent record rather than the tapped
			// one, and tapping any empty glass adds a record.
			ivGlassInflater.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					db = new DatabaseHandler(getActivity());
					if (ivGlassInflater.getTag().toString().equals("filled")) {
						deleteRecord();
					} else {
						insertRecord();
					}
					// The adapter reports POSITION_NONE, so this rebuilds the pages and reruns
					// onCreate, which refreshes the total.
					fragmentPagerAdapter.notifyDataSetChanged();
				}
			});
		}


		return root;
	}

	private void insertRecord() {
		ContentValues values = new ContentValues();
		values.put("date", dateToDisplay.getTime());
		values.put("dateStr", Constants.DATE_DASH_FORMAT
				.format(dateToDisplay));
		// Running count for the day including this glass; the graph takes each day's highest
		// value.
		values.put("totalGlasses", waterRecords.size() + 1);
		db.insertRecord("Water", values);
		// The highest water_id is taken as the row just inserted, so the list can delete it later.
		HashMap<String, String> lastWaterRecord = db
				.executeQuery("select water_id from Water ORDER BY water_id DESC LIMIT 1")
				.get(0);
		waterRecords.add(lastWaterRecord);
		// The sixth glass on a page fills it, so an empty page is added: 6 records raise
		// totalPager from 1 to 2, and the 1-based dot totalPager - 1, the current page, stays
		// white.
		if (waterRecords.size() % 6 == 0) {
			AddWater.totalPager++;
			AddWater.getPagerView(AddWater.totalPager - 1);
		}
	}

	private void deleteRecord() {
		db.deleteRecord("Water",
				"water_id ="
						+ waterRecords.get(waterRecords.size() - 1).get(
								"water_id"));
		waterRecords.remove(waterRecords.size() - 1);
		// Going from 6 records to 5 empties the last page, so that page is dropped and the dots
		// are redrawn with the now last page marked.
		if (waterRecords.size() % 6 == 5) {
			AddWater.totalPager--;
			AddWater.getPagerView(AddWater.totalPager);
		}
	}
}
