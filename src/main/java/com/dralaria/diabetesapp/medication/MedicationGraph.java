/*
 * Draws a bar chart of medication dosages from the records in the inherited recordsBetweenWeek
 * list. onCreate and onClick both fetch the "Medication" records through the inherited getRecords
 * and then call createGraph. createGraph builds the dataset first, so the shared max field holds
 * the largest rounded dosage before setChartSettings uses it for the Y axis range and labels. Bars
 * sit at x = 1, 2, 3 and so on, and each is labelled with the weekday of its record's date.
 */
package com.dralaria.diabetesapp.medication;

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

public class MedicationGraph extends Graph {
	/**
	 * Largest rounded dosage seen by buildBarDataset. It only ever grows, so it must be zeroed
	 * before each rebuild, as onClick does.
	 */
	protected double max = 0;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvGraphHeader.setText("Medication");
		context = this;
		getRecords("Medication");
		createGraph();
	}

	private void createGraph() {
		// Clears the previous chart so repeated calls replace it instead of stacking a second
		// chart view.
		llActivityGraphGraph.removeAllViews();
		// The dataset is built before the settings are applied because building it fills max,
		// which setChartSettings reads for the Y axis.
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		// An X range of 0.5 to 5.5 shows the bars at x = 1 to 5 at once, and horizontal panning
		// reaches any later bars.
		setChartSettings(mrenderer, 0.5, 5.5);
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(0.5);
		llActivityGraphGraph.addView(ChartFactory.getBarChartView(this, dataset, mrenderer, BarChart.Type.DEFAULT));

	}

	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Medication");
		for (int k = 0; k < recordsBetweenWeek.size(); k++) {
			Double dosage = Double.parseDouble(recordsBetweenWeek.get(k).get("dosage"));
			// Rounds to one decimal through a US-locale string so the decimal point parses back,
			// e.g. 2.46 becomes "2.5" and then 2.5.
			dosage = Double.parseDouble(String.format(Locale.US, "%.1f", dosage));
			series.add(dosage);
			if (dosage > max) {
				max = dosage;
			}
		}
		// With a single record, a second value of -1 is added; since the Y axis starts at 0, it
		// falls below the visible area.
		if (recordsBetweenWeek.size() == 1) {
			series.add(-1);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	/**
	 * Builds a bar multiple series renderer with one x label per record's day.
	 * 
	 * @return the bar multiple series renderer
	 */
	private XYMultipleSeriesRenderer buildBarRenderer() {
		XYMultipleSeriesRenderer mrenderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.RED);
		mrenderer.setXLabels(0);

		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			// Date.getDay returns 0 for Sunday, so the day passed on is 1-based; label position i
			// + 1 matches the x position of the record's bar.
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
		String midValue = String.format("%.1f", max / 2.0);
		String maxValue = String.valueOf(max);
		// Truncation keeps long labels inside the margin, e.g. a max of 12345.678 gives
		// "12345.678" (9 chars), which becomes "12345...".
		int len = maxValue.length();
		if (len > 7) {
			maxValue = maxValue.substring(0, 5) + "...";
		}
		if (midValue.length() > 7) {
			midValue = midValue.substring(0, 4) + "...";
		}
		mrenderer.addYTextLabel(0, "0");
		mrenderer.addYTextLabel(max / 2, midValue);
		mrenderer.addYTextLabel(max, maxValue);
		mrenderer.setYAxisMax(max);
		mrenderer.setXTitle("Days");
		mrenderer.setYTitle("Unit");
		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0, Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));
		// The left margin grows with the length of the max label, e.g. "12.5" gives 4 + 50 = 54.
		mrenderer.setMargins(new int[] { 15, len + 50, 20, 0 });
		int[] screen = getScreenWidthAndHeight(this);

		// Widths of exactly 300, or of 200 or less, fall to the largest text sizes in the else
		// branch.
		if (screen[0] > 200 && screen[0] < 300) {
			mrenderer.setLabelsTextSize(12.0f);
			mrenderer.setAxisTitleTextSize(15.0f);
		} else if (screen[0] > 300 && screen[0] < 350) {
			mrenderer.setLabelsTextSize(14.0f);
			mrenderer.setAxisTitleTextSize(17.0f);
		} else {
			mrenderer.setLabelsTextSize(18.0f);
			mrenderer.setAxisTitleTextSize(20.0f);
		}
		mrenderer.setLabelsColor(Color.BLACK);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Resets max so the peak of the new record set, not an earlier larger one, sets the Y
		// axis.
		max = 0;
		getRecords("Medication");
		createGraph();
	}

}
