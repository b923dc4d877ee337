/*
 * Draws a bar chart of millilitres of water per day over the date range held by Graph. getRecords
 * fills recordsBetweenWeek with one row per day. buildBarDataset turns each row into glasses times
 * the per-glass setting and tracks the largest value in max. setChartSettings uses max to scale
 * and label the Y axis, so the dataset must be built before the settings, and onClick repeats the
 * load and draw after the base class handles the tap.
 */
package com.dralaria.diabetesapp.water;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Graph;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.Date;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Show water graph 
 * 
 */
public class WaterGraph extends Graph {

	private SharedPreferences sPref;

	/**
	 * Largest bar in ml and the top of the Y axis; it is reset before each reload so an earlier
	 * range does not carry over.
	 */
	protected double max = 0;

	private String measureText = "ml";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvGraphHeader.setText("Water");
		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		context = this;
		getRecords();
		createGraph();
	}

	private void createGraph() {
		llActivityGraphGraph.removeAllViews();
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		// An X range of 0.5 to 5.5 shows five bars at a time, and panning only along X reaches the
		// rest.
		setChartSettings(mrenderer, .5, 5.5);

		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);

		mrenderer.setPanEnabled(true, false);

		mrenderer.setBarSpacing(.5);
		llActivityGraphGraph.addView(ChartFactory.getBarChartView(this, dataset,
				mrenderer, BarChart.Type.DEFAULT));

	}

	private void getRecords() {
		DatabaseHandler db = new DatabaseHandler(context);
		// In SQLite the bare columns beside max() come from the row holding the highest value, so
		// each day's row carries its highest running totalGlasses, which is that day's glass
		// count.
		recordsBetweenWeek = db
				.executeQuery("select max(totalGlasses) ,* FROM Water where date >="
						+ fromDate + " and date <=" + toDate + " group by dateStr");
	}

	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		CategorySeries series = new CategorySeries("Water");
		for (int k = 0; k < recordsBetweenWeek.size(); k++) {
			int totalGlasses = Integer.parseInt(recordsBetweenWeek.get(k).get(
					"totalGlasses"));
			int measureOfGlass = sPref.getInt("dailyWaterPerGlass", 207);

			// For example, 5 glasses at 207 ml give a 1035 ml bar.
			double totalDrinkedWater = totalGlasses * measureOfGlass;
			series.add(totalDrinkedWater);
			if (totalDrinkedWater > max) {
				max = totalDrinkedWater;
			}
		}
		/**
		 * To make histogram work if there is only one day records entered.
		 */
		if (recordsBetweenWeek.size() == 1) {
			series.add(-1);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	private XYMultipleSeriesRenderer buildBarRenderer() {
		XYMultipleSeriesRenderer mrenderer = new XYMultipleSeriesRenderer();

		XYSeriesRenderer renderer1 = new XYSeriesRenderer();
		renderer1.setColor(Color.RED);


		// Numeric X labels are turned off and each record gets a day-name label at x = i + 1,
		// matching bar positions that start at 1.
		mrenderer.setXLabels(0);

		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			// getDay gives 0 for Sunday through 6 for Saturday, so 1 to 7 is passed.
			mrenderer.addXTextLabel(i + 1, getDayName(actDate.getDay() + 1));
		}
		mrenderer.addSeriesRenderer(renderer1);

		return mrenderer;
	}

	private void setChartSettings(XYMultipleSeriesRenderer mrenderer,
			double xMin, double xMax) {
		mrenderer.setXAxisMin(xMin);
		mrenderer.setXAxisMax(xMax);
		mrenderer.setYAxisMin(0);

		mrenderer.setAxesColor(getResources().getColor(R.color.black));

		// A max of 1035 gives the labels "0", "517.5" and "1035.0"; any label longer than 7
		// characters is cut short and ends with "...".
		String midValue = String.format("%.1f", max / 2);
		String maxValue = String.valueOf(max);
		int len = maxValue.length();
		if (len > 7) {
			maxValue = maxValue.substring(0, 5) + "...";
		}
		if(midValue.length() > 7){
			midValue = midValue.substring(0, 4) + "...";
		}

		mrenderer.addYTextLabel(0, "0");
		mrenderer.addYTextLabel(max / 2, midValue);
		mrenderer.addYTextLabel(max, maxValue);

		mrenderer.setYAxisMax(max);

		mrenderer.setXTitle("Days");
		mrenderer.setYTitle(measureText);

		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0, Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));
		// The left margin grows with the length of the max label, giving 56 for "1035.0".
		mrenderer.setMargins(new int[] { 15, len + 50, 20, 0 });

		int[] screen = getScreenWidthAndHeight(this);

		// Widths of exactly 300 or 350, or of 200 and below, fall through to the largest text
		// sizes.
		if (screen[0] > 200 && screen[0] < 300) {
			mrenderer.setLabelsTextSize(12);
			mrenderer.setAxisTitleTextSize(15);
		} else if (screen[0] > 300 && screen[0] < 350) {
			mrenderer.setLabelsTextSize(14);
			mrenderer.setAxisTitleTextSize(17);
		} else {
			mrenderer.setLabelsTextSize(18);
			mrenderer.setAxisTitleTextSize(20);
		}

		mrenderer.setLabelsColor(Color.BLACK);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Keeps the Y axis fitted to the newly loaded records only.
		max = 0;
		getRecords();
		createGraph();
	}

}
