/*
 * Supplies one FragmentWaterView per page of the shown day, and all pages share one record list,
 * date and total text view. The page count comes from AddWater.totalPager. Every position reports
 * POSITION_NONE, so notifyDataSetChanged after a glass tap rebuilds all pages from the updated
 * list.
 */
package com.dralaria.diabetesapp.water;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class FragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<HashMap<String, String>> filledWaterRecord;
	private Date dateToDisplay;
	/**
	 * Public so each page fragment can write the day's total into it.
	 */
	public TextView tvAddWaterWaterTaken;

	public FragmentPagerAdapter(FragmentManager fm, ArrayList<HashMap<String, String>> filledWaterRecord,
			Date dateToDisplay, TextView tvAddWaterWaterTaken) {
		super(fm);
		this.filledWaterRecord = filledWaterRecord;
		this.dateToDisplay = dateToDisplay;
		this.tvAddWaterWaterTaken = tvAddWaterWaterTaken;
	}

	@Override
	public int getCount() {
		return AddWater.totalPager;
	}

	@Override
	public int getItemPosition(Object object) {
		// Without this the existing pages would be kept and would show old glass counts after a
		// change.
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		// The pages are built anew from the database on each load, so none are kept for a restore.
		return null;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public Fragment getItem(int position) {
		FragmentWaterView fragment = FragmentWaterView.newInstance();
		fragment.setWaterList(position, filledWaterRecord, this, dateToDisplay);
		return fragment;
		
	}

}
