/*
 * Shows one day's glasses of water as pages of six glass slots, with a row of dots marking the
 * current page. Loading a day runs a query for that day's water_id rows on a worker thread and
 * posts the page count to the handler. The handler stores the count in the static totalPager,
 * builds a fresh FragmentPagerAdapter over the loaded rows and redraws the dots. The dot row,
 * context and dot list are static so page fragments can call getPagerView after adding or removing
 * a glass, which needs onCreate to have run first. The arrows move the day by one and reload, and
 * the two buttons open the date range screen for the Water table and the water graph.
 */
package com.dralaria.diabetesapp.water;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.MainActivity;
import com.dralaria.diabetesapp.activity.SetDateRange;
import com.dralaria.diabetesapp.database.DatabaseHandler;
import com.dralaria.diabetesapp.utils.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * AddWater shows all records of water drinked.
 */
public class AddWater extends MainActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Dot row under the pager; static so FragmentWaterView can redraw it through getPagerView.
	 */
	private static LinearLayout llWaterPagerInflater;

	/**
	 * One dot per page in page order; onPageSelected indexes it by the 0-based page position.
	 */
	private static ArrayList<ImageView> pagerImageList = new ArrayList<ImageView>();

	private TextView tvAddWaterDate, tvAddWaterWaterTaken;

	private DatabaseHandler db;

	private ViewPager viewPagerWater;

	private ImageView ivAddWaterPrevDate, ivAddWaterNextDate;

	private Date dateToDisplay;

	private Button btnAddWaterSendMail, btnAddWaterGraph;

	private String dateToDisplayString;

	private static Context context;

	/**
	 * Page count for the shown day; FragmentPagerAdapter.getCount returns it, and
	 * FragmentWaterView raises or lowers it as glasses are added or removed.
	 */
	public static int totalPager = 1;

	/**
	 * Rows for the shown day, each holding only water_id; the same list goes to every page
	 * fragment, and those fragments add to it and remove from it.
	 */
	private ArrayList<HashMap<String, String>> filledWaterRecords;
	private ProgressDialog pd;

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No page is restored after a rotation or restart: each is built with its day's records
		// when the day loads.
		super.onCreate(null);
		setContentView(R.layout.addwater);
		context = this;

		viewPagerWater = (ViewPager) findViewById(R.id.viewPagerWater);
		tvAddWaterDate = (TextView) findViewById(R.id.tvAddWaterDate);
		tvAddWaterWaterTaken = (TextView) findViewById(R.id.tvAddWaterWaterTaken);
		ivAddWaterPrevDate = (ImageView) findViewById(R.id.ivAddWaterPrevDate);
		ivAddWaterNextDate = (ImageView) findViewById(R.id.ivAddWaterNextDate);
		btnAddWaterSendMail = (Button) findViewById(R.id.btnAddWaterSendMail);
		btnAddWaterGraph = (Button) findViewById(R.id.btnAddWaterGraph);
		llWaterPagerInflater = (LinearLayout)findViewById(R.id.llWaterPagerInflater);

		dateToDisplay = new Date();
		db = new DatabaseHandler(this);

		dateToDisplayString = Constants.DATE_DASH_FORMAT
				.format(dateToDisplay);
		
		tvAddWaterDate.setText(dateToDisplayString);

		getAllDateWiseRecords();

		ivAddWaterPrevDate.setOnClickListener(this);
		ivAddWaterNextDate.setOnClickListener(this);
		btnAddWaterSendMail.setOnClickListener(this);
		btnAddWaterGraph.setOnClickListener(this);
		viewPagerWater.setOnPageChangeListener(this);
	}

	private void getAllDateWiseRecords() {		
		pd = ProgressDialog.show(this, "", "Loading...");
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// A day with no rows gets one page. The count goes to the main thread with the
				// message, where the adapter reads totalPager.
				int pages = 1;
				filledWaterRecords = db.executeQuery("select water_id from Water where dateStr ='"
						+ dateToDisplayString + "'");
				
				if (filledWaterRecords.size() > 0) {
					// Six glasses fit on a page, plus one page so the last page always has room
					// for the next glass: 5 rows give 1 page, 6 give 2, 12 give 3.
					pages = filledWaterRecords.size() / 6 + 1;
				}
				if(filledWaterRecords != null){
					handler.obtainMessage(0, pages, 0).sendToTarget();
				}
			}
		}).start();

	}
	
	/**
	 * Runs on the main thread; message 0 carries the page count in arg1, and the view is rebuilt
	 * only while the loading dialog is still showing.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				if(pd != null && pd.isShowing()){
					pd.dismiss();
					// Set before the adapter is attached, because the ViewPager asks getCount when
					// setAdapter runs.
					totalPager = msg.arg1;
					displayPagerView();
					// selectedPage counts from 1, so this marks the first dot.
					getPagerView(1);
				}
			}
		}
	};

	/**
	 * A new adapter on each load, so the pages get the newly queried list and date.
	 */
	private void displayPagerView() {
		FragmentPagerAdapter adapter = new FragmentPagerAdapter(
				getSupportFragmentManager(), filledWaterRecords, dateToDisplay,
				tvAddWaterWaterTaken);
		viewPagerWater.setAdapter(adapter);
	}

	/**
	 * Rebuilds every dot from totalPager with a 1-based selectedPage; with 3 pages and
	 * selectedPage 2, the middle dot is white.
	 */
	public static void getPagerView(int selectedPage) {
		pagerImageList = new ArrayList<ImageView>();
		llWaterPagerInflater.removeAllViews();
		for (int i = 1; i <= totalPager; i++) {
			ImageView ivDot = new ImageView(context);
			if(i == selectedPage){
				ivDot.setImageResource(R.drawable.white);
			} else{
				ivDot.setImageResource(R.drawable.black);
			}
			ivDot.setTag(1);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 10, 0);
			ivDot.setLayoutParams(params);
			
			pagerImageList.add(ivDot);
			llWaterPagerInflater.addView(ivDot);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == ivAddWaterPrevDate) {
			getNextOrPrevDate(-1);
		} else if (v == ivAddWaterNextDate) {
			getNextOrPrevDate(1);
		} else if (v == this.btnAddWaterSendMail) {
			startActivity(new Intent(this, SetDateRange.class)
					.putExtra("tableName", "Water"));
		} else if (v == this.btnAddWaterGraph) {
			startActivity(new Intent(this, WaterGraph.class));
		}
	}

	/**
	 * Moves by whole days through Calendar, so month and year boundaries roll over; one day back
	 * from the first of a month gives the last day of the previous month.
	 */
	private void getNextOrPrevDate(int dayToIncrease) {
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(dateToDisplay);
		cal.add(Calendar.DAY_OF_YEAR, dayToIncrease);
		dateToDisplay = new Date(cal.getTimeInMillis());
		dateToDisplayString = Constants.DATE_DASH_FORMAT
				.format(dateToDisplay);
		tvAddWaterDate.setText(dateToDisplayString);
		getAllDateWiseRecords();
	}

	@Override
	public void onPageScrollStateChanged(int state) {		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
	}

	/**
	 * position is 0-based, so page 0 lights dot 0; this relies on the list holding one dot per
	 * page.
	 */
	@Override
	public void onPageSelected(int position) {
		for(int i=0; i<pagerImageList.size(); i++){
			if(i==position){
				pagerImageList.get(i).setImageResource(R.drawable.white);
			} else{
				pagerImageList.get(i).setImageResource(R.drawable.black);
			}
		}
	}
	
	
}
