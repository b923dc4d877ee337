/*
 * Draws a bar chart of the records getRecords loads into recordsBetweenWeek. Each value is
 * converted to the unit in the setting and rounded to one decimal. Day names label the x axis, and
 * the y axis runs from 0 to the largest bar, with three text labels. A click goes to the parent
 * first; then max is reset and the records and chart are rebuilt.
 */
package com.dralaria.diabetesapp.glucose;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Graph;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GlucoseGraph extends Graph {
	/**
	 * Largest bar value; it sets the y-axis top and labels, and is reset to 0 before each rebuild
	 * so an earlier week's peak does not carry over.
	 */
	protected double max = 0;
	private SharedPreferences sPref;
	private String measureText = "mg/dL";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvGraphHeader.setText("Glucose");
		sPref = getSharedPreferences("allSettingPref", MODE_PRIVATE);
		// The label follows the setting, with records in the week or none.
		if(sPref.getInt("GlucoseMeasureType", 1) == 2) measureText = "mmol/L";
		context = this;
		getRecords("Glucose");
		createGraph();
	}

	private void createGraph() {
		llActivityGraphGraph.removeAllViews();
		// The dataset is built first because building it fills max, which setChartSettings reads.
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		// The x range 0.5 to 5.5 shows five bar slots; horizontal panning reaches any further
		// bars.
		setChartSettings(mrenderer, 0.5, 5.5);
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(0.5);
		llActivityGraphGraph.addView(ChartFactory.getBarChartView(this, dataset, mrenderer, BarChart.Type.DEFAULT));
	}

	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Glucose");
		for (int k = 0; k < recordsBetweenWeek.size(); k++) {
			HashMap<String, String> singleGlucoseRecord = recordsBetweenWeek.get(k);
			Double glucose = Double.parseDouble(singleGlucoseRecord.get("glucose"));
			int db_measureType = Integer.parseInt(singleGlucoseRecord.get("glucose_measure"));
			int settingMeasureType = sPref.getInt("GlucoseMeasureType", 1);
			
			if(settingMeasureType != db_measureType) {
				if(db_measureType == 1 && settingMeasureType == 2) {
					glucose = (glucose / 18);
				} else {
					glucose = (glucose * 18);
				}
			}
			glucose = Double.parseDouble(String.format(Locale.US, "%.1f",glucose));
			series.add(glucose);
			// Tracks the peak over the rounded values, so max matches the tallest drawn bar.
			if (glucose > max) {
				max = glucose;
			}
		}
		
		// a single bar needs a second entry to render
		if(recordsBetweenWeek.size() == 1){
			// The extra -1 entry lies below the y minimum of 0.
			series.add(-1);
		}

		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	private XYMultipleSeriesRenderer buildBarRenderer() {
		XYMultipleSeriesRenderer mrenderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.RED);
		mrenderer.setXLabels(0);
		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			// Date.getDay is 0 for Sunday through 6; position i + 1 matches the 1-based x position
			// of bar i.
			mrenderer.addXTextLabel(i + 1, getDayName(actDate.getDay() + 1));
		}
		mrenderer.addSeriesRenderer(renderer);
		return mrenderer;
	}

	private void setChartSettings(XYMultipleSeriesRenderer mrenderer, double xMin, double xMax) {
		mrenderer.setXAxisMin(xMin);
		mrenderer.setXAxisMax(xMax);
		mrenderer.setYAxisMin(0);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));

		// Example: a max of 180.0 gives labels "90.0" and "180.0". A label longer than seven
		// characters is cut: max to five characters, mid to four, each followed by "...".
		String midValue = String.format("%.1f", (max / 2));
		String maxValue = String.valueOf(max);
		// The length is taken before truncation and widens the left margin: "180.0" gives 5 + 50 =
		// 55.
		int len = maxValue.length();
		if(maxValue.length() > 7 ) {
			maxValue = maxValue.substring(0,5) + "...";
		}
		if(midValue.length() > 7 ) {
			midValue = midValue.substring(0,4) + "...";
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
		mrenderer.setMargins(new int[] { 15, len + 50, 20, 0 });

		int[] screen = getScreenWidthAndHeight(this);
		// The first value from getScreenWidthAndHeight picks text sizes; exactly 300, exactly 350,
		// 200 or less and over 350 all fall to the largest sizes.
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

	public void onClick(View v) {
		super.onClick(v);
		max = 0;
		getRecords("Glucose");
		createGraph();
	}

}
