/*
 * Draws a bar chart of the records that getRecords loads into recordsBetweenWeek, with red
 * systolic bars and blue diastolic bars per record. Day names label the x axis, and the y axis
 * runs from 0 to the highest reading. max and max2 collect the highest systolic and diastolic
 * values while the dataset is built. setChartSettings reads them, so buildBarDataset must run
 * first. A click lets the parent act, then resets the maxima, reloads and redraws.
 */
package com.dralaria.diabetesapp.bp;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Graph;

import java.util.Date;
import java.util.HashMap;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BpGraph extends Graph{
	
	/**
	 * Running maxima filled by buildBarDataset; they are reset before each redraw so earlier peaks
	 * do not carry over.
	 */
	protected int max = 0, max2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		tvGraphHeader.setText("Bp");
		getRecords("Bp");
		createGraph();
	}
	
	private void createGraph() {
		// Clears the old chart so that a redraw replaces it rather than stacking a second one.
		llActivityGraphGraph.removeAllViews();
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		 
		// An x range of 0.5 to 5.5 centres five bar slots at positions 1 to 5; horizontal panning
		// reaches any further records.
		setChartSettings(mrenderer, 0.5, 5.5);
	
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(.5);
		View view = ChartFactory.getBarChartView(this, dataset, mrenderer, BarChart.Type.DEFAULT);
		llActivityGraphGraph.addView(view);
	}
	
	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Systolic");
		CategorySeries series2 = new CategorySeries("Diastolic");
		
		for (int k = 0; k < recordsBetweenWeek.size(); k++) {
			HashMap<String, String> bpSingleRec = recordsBetweenWeek.get(k);
			// parseInt throws on an empty or non-numeric stored value.
			int val = Integer.parseInt(bpSingleRec.get("Val1"));
			int val2 = Integer.parseInt(bpSingleRec.get("Val2"));
			series.add(val);
			series2.add(val2);
			
			if (val > max)
				max = val;
			if (val2 > max2)
				max2 = val2;
			}
		// With exactly one record, a -1 point is appended to each series; since the y axis starts
		// at 0, it falls below the visible range.
		if(recordsBetweenWeek.size() == 1){
			series.add(-1);
			series2.add(-1);
		}
		dataset.addSeries(series.toXYSeries());
		dataset.addSeries(series2.toXYSeries());
		return dataset;
	}
	
	private XYMultipleSeriesRenderer buildBarRenderer() {
		XYMultipleSeriesRenderer mrenderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColor(Color.RED);
		XYSeriesRenderer renderer2 = new XYSeriesRenderer();
		renderer2.setColor(Color.BLUE);
		mrenderer.setXLabels(0);
		
		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong((actSingleRec
					.get("date"))));			
			// CategorySeries places its values at x = 1, 2, ..., so the label at i + 1 sits under
			// record i; getDay gives 0 for Sunday, so getDayName receives 1 to 7.
			mrenderer.addXTextLabel(i + 1, getDayName(actDate.getDay() + 1));
		}
		mrenderer.addSeriesRenderer(renderer);
		mrenderer.addSeriesRenderer(renderer2);
		return mrenderer;
	}
	
	private void setChartSettings(XYMultipleSeriesRenderer mrenderer, double xMin, double xMax) {
		mrenderer.setXAxisMin(xMin);
		mrenderer.setXAxisMax(xMax);
		mrenderer.setYAxisMin(0);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
		
		// E.g. a highest systolic of 140 and diastolic of 90 give a maximum of 140 and y labels
		// "0", "70.0" and "140.0".
		double maximum = max > max2 ? max : max2;
		mrenderer.addYTextLabel(0, "0");
		mrenderer.addYTextLabel(maximum / 2, String.format("%.1f", (maximum / 2)));
		mrenderer.addYTextLabel(maximum, "" + maximum);
		mrenderer.setYAxisMax(maximum);
		mrenderer.setXTitle("Days");
		mrenderer.setYTitle("mmHg");
		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0, Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));
		mrenderer.setMargins(new int[] { 15, 50, 20, 0 });
		// Text sizes follow the screen width in data[0]; widths of exactly 300 or 350, of 200 or
		// less, or above 350 all take the largest sizes.
		int[] data = getScreenWidthAndHeight(this);
		if (data[0] > 200 && data[0] < 300) {
			mrenderer.setLabelsTextSize(12f);
			mrenderer.setAxisTitleTextSize(15);
		} else if (data[0] > 300 && data[0] < 350) {
			mrenderer.setLabelsTextSize(14f);
			mrenderer.setAxisTitleTextSize(17);
		} else {
			mrenderer.setLabelsTextSize(18f);
			mrenderer.setAxisTitleTextSize(20);
		}
		mrenderer.setLabelsColor(Color.BLACK);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The maxima are reset before reloading, so the new chart is scaled only to the newly
		// loaded records.
		max = 0;
		max2 = 0;
		getRecords("Bp");
		createGraph();
	}
}
