/*
 * Base for screens that chart records a week at a time. It keeps a seven-day window in fromDate
 * and toDate as epoch milliseconds, starting at midnight today and ending six days later at
 * 23:59:59. The next and previous arrows move that window by whole weeks and refresh the two date
 * labels. getRecords loads the rows of a table whose date falls inside the window into
 * recordsBetweenWeek.
 */
package com.dralaria.diabetesapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class Graph extends MainActivity implements View.OnClickListener {
	protected LinearLayout llActivityGraphGraph;
	protected TextView tvActivityGraphEndDate;
	protected TextView tvActivityGraphStartDate;
	protected ImageView ivActivityGraphNextWeek;
	protected ImageView ivActivityGraphPrevWeek;
	protected Context context;
	/**
	 * Start of the window, at local midnight and truncated to whole seconds.
	 */
	protected long fromDate;
	/**
	 * End of the window, 23:59:59 local time on the sixth day after fromDate.
	 */
	protected long toDate;
	protected TextView tvGraphHeader;
	protected ArrayList<HashMap<String, String>> recordsBetweenWeek;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitygraph);
		tvGraphHeader = (TextView) findViewById(R.id.tvGraphHeader);
		tvActivityGraphStartDate = (TextView) findViewById(R.id.tvActivityGraphStartDate);
		tvActivityGraphEndDate = (TextView) findViewById(R.id.tvActivityGraphEndDate);
		llActivityGraphGraph = (LinearLayout) findViewById(R.id.llActivityGraphGraph);
		ivActivityGraphNextWeek = (ImageView) findViewById(R.id.ivActivityGraphNextWeek);
		ivActivityGraphPrevWeek = (ImageView) findViewById(R.id.ivActivityGraphPrevWeek);
		Date currentDate = new Date();
		currentDate.setHours(0);
		currentDate.setMinutes(0);
		currentDate.setSeconds(0);
		// Dropping the milliseconds too makes the day start at midnight exactly.
		fromDate = currentDate.getTime() / 1000 * 1000;

		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(new Date());
		// The first range ends six days on at 23:59:59, like the later moves.
		cal.add(Calendar.DAY_OF_YEAR, 6);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		// The calendar's milliseconds are not reset, so this first end keeps the milliseconds of
		// the current moment.
		toDate = cal.getTimeInMillis();
		setToFromDate();
		ivActivityGraphNextWeek.setOnClickListener(this);
		ivActivityGraphPrevWeek.setOnClickListener(this);
	}

	protected void getRecords(String tableName) {

		/**
		 * Getting records from local database
		 */
		DatabaseHandler db = new DatabaseHandler(context);
		// Both bounds are inclusive, so a row stamped exactly at fromDate or toDate is included;
		// the result replaces any earlier list.
		recordsBetweenWeek = db.executeQuery("select * from " + tableName + " where date >=" + fromDate
				+ " and date <=" + toDate);

	}

	private void setToFromDate() {
		tvActivityGraphStartDate.setText(Constants.DATE_DASH_FORMAT.format(new Date(fromDate)));
		tvActivityGraphEndDate.setText(Constants.DATE_DASH_FORMAT.format(new Date(toDate)));
	}

	@Override
	public void onClick(View v) {

		if (v == ivActivityGraphNextWeek) {
			// The next start is midnight on the day after the old end, and the new end is six days
			// on at 23:59:59. A Monday 00:00:00 to Sunday 23:59:59 window becomes the following
			// Monday to Sunday.
			fromDate = toDate;
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(new Date(fromDate));
			cal.add(Calendar.DAY_OF_YEAR, 1);
			Date nextStart = new Date(cal.getTimeInMillis());
			nextStart.setHours(0);
			nextStart.setMinutes(0);
			nextStart.setSeconds(0);
			fromDate = nextStart.getTime() / 1000 * 1000;
			cal = GregorianCalendar.getInstance();
			cal.setTime(new Date(fromDate));
			cal.add(Calendar.DAY_OF_YEAR, 6);
			toDate = cal.getTimeInMillis();

			Date nextEnd = new Date(toDate);
			nextEnd.setHours(23);
			nextEnd.setMinutes(59);
			nextEnd.setSeconds(59);
			toDate = nextEnd.getTime();
		} else if (v == ivActivityGraphPrevWeek) {
			// Mirrors the next-week step: the new end is 23:59:59 on the day before the old start,
			// and the new start is six days earlier at midnight, so the windows meet without
			// overlap.
			toDate = fromDate;
			Calendar cal = GregorianCalendar.getInstance();
			cal.setTime(new Date(fromDate));
			cal.add(Calendar.DAY_OF_YEAR, -1);
			Date prevEnd = new Date(cal.getTimeInMillis());
			prevEnd.setHours(23);
			prevEnd.setMinutes(59);
			prevEnd.setSeconds(59);
			toDate = prevEnd.getTime();

			cal = GregorianCalendar.getInstance();
			cal.setTime(new Date(toDate));
			cal.add(Calendar.DAY_OF_YEAR, -6);
			fromDate = cal.getTimeInMillis();
			Date prevStart = new Date(fromDate);
			prevStart.setHours(0);
			prevStart.setMinutes(0);
			prevStart.setSeconds(0);
			fromDate = prevStart.getTime() / 1000 * 1000;
		}
		// Only the labels change here; records are not reloaded by this method.
		setToFromDate();
	}

	public static int[] getScreenWidthAndHeight(Activity activity) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return new int[] { outMetrics.widthPixels, outMetrics.heightPixels };
	}

	/**
	 * dayOfWeek is a Calendar day constant from 1 (SUNDAY) to 7 (SATURDAY), which is how the short
	 * weekday array is indexed; a space is appended to the name.
	 */
	public String getDayName(int dayOfWeek) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] weekdays = dfs.getShortWeekdays();
		return weekdays[dayOfWeek] + " ";
	}
}
