/*
 * Draws a bar chart of carbohydrate grams for the records that getRecords("Carbs") leaves in
 * recordsBetweenWeek. Each bar is the food's per-unit carbs from custom_food times the record's
 * quantity. buildBarDataset also tracks the largest bar in max, which setChartSettings then uses
 * for the Y axis top and labels, so the dataset must be built first. onClick resets max and
 * rebuilds the chart.
 */
package com.dralaria.diabetesapp.carbs;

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
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class CarbsGraph extends Graph{

	
	private String measureText = "g";
	/**
	 * Largest bar value; it only grows inside buildBarDataset, so it must be reset to 0 before
	 * each rebuild.
	 */
	protected double max=0d;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tvGraphHeader.setText("Carbs");
		context = this;
		getRecords("Carbs");
		createGraph();
	}
	
	private void createGraph() {
		llActivityGraphGraph.removeAllViews();
		// The dataset is built before the settings because it sets max, which setChartSettings
		// reads.
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		// The X range 0.5 to 5.5 shows five bar slots centred on 1 to 5; horizontal panning
		// reaches the rest.
		setChartSettings(mrenderer,0.5,5.5);
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(0.5);
		GraphicalView chartView = ChartFactory.getBarChartView(context, dataset, mrenderer, BarChart.Type.DEFAULT);
		llActivityGraphGraph.addView(chartView);
	}

	private void setChartSettings(XYMultipleSeriesRenderer mrenderer,double xMin,double xMax) {
		mrenderer.setXAxisMin(xMin);
		mrenderer.setXAxisMax(xMax);
		mrenderer.setYAxisMin(0.0);
		
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
		
		// Only three Y labels are drawn: 0, half of max and max. For example, max 12.345678 gives
		// "12.345678", which is 9 characters, so it becomes "12.34...".
		String midValue = String.format("%.1f", (max/2));
		String maxValue = String.valueOf(max);
		int len = maxValue.length();
		if (len > 7) {
			maxValue = maxValue.substring(0,5)+"...";
		}
		if (midValue.length() > 7) {
			midValue = midValue.substring(0,4)+"...";
		}
		mrenderer.addYTextLabel(0.0,"0");
		mrenderer.addYTextLabel(max/2,midValue);
		mrenderer.addYTextLabel(max,maxValue);
		mrenderer.setYAxisMax(max);
		
		mrenderer.setXTitle("Days");
		mrenderer.setYTitle(measureText);

		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0, Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));

		// The left margin grows with the length of the max label, measured before it is shortened.
		mrenderer.setMargins(new int [] {15, 50+len, 20,0});
		int[] screen = getScreenWidthAndHeight(this);
		
		// Width buckets: above 200 and below 300 gives 12/15, above 300 and below 350 gives 14/17,
		// and anything else (including exactly 300) gives 18/20.
		if(screen[0]>200 && screen[0]<300){
			mrenderer.setLabelsTextSize(12);
			mrenderer.setAxisTitleTextSize(15);
		}else if(screen[0]>300 && screen[0]<350){
			mrenderer.setLabelsTextSize(14);
			mrenderer.setAxisTitleTextSize(17);
		}else{
			mrenderer.setLabelsTextSize(18);
			mrenderer.setAxisTitleTextSize(20);
		}
		mrenderer.setLabelsColor(Color.BLACK);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
	}

	private XYMultipleSeriesRenderer buildBarRenderer() {
		XYMultipleSeriesRenderer barRenderer = new XYMultipleSeriesRenderer();
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.RED);
		// Numeric X labels are turned off so only the day-name text labels show.
		barRenderer.setXLabels(0);
		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			// Bar i sits at x = 1+i; Date.getDay returns 0 to 6, so getDayName receives 1 to 7.
			barRenderer.addXTextLabel(1+i,getDayName(actDate.getDay()+1));
		}
		barRenderer.addSeriesRenderer(r);
		return barRenderer;
	}

	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Carbs");
		for (int k = 0; k < recordsBetweenWeek.size(); k++) {
			HashMap<String, String> singleCarbsRecord = recordsBetweenWeek.get(k);
			double carbs = 0;
			int quantity = Integer.parseInt(singleCarbsRecord.get("quantity"));
			// A fresh DatabaseHandler is used per record, and get(0) needs a matching food row.
			HashMap<String, String> customFood = new DatabaseHandler(context).executeQuery("select * from custom_food where custom_food_id =" +singleCarbsRecord.get("custom_food_id")).get(0);
			carbs = Float.parseFloat(customFood.get("carbs")) * quantity;
			series.add(carbs);
			if (carbs > max) {
				max = carbs;
			}
		}
		if (recordsBetweenWeek.size() == 1) {	//show graph in middle if single day view
			// The extra value of -1 lies below the Y minimum of 0, so it adds a slot without a
			// visible bar.
			series.add(-1);
		}
		dataset.addSeries(series.toXYSeries());
		return dataset;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Resetting max lets the axis shrink when the new range has smaller values.
		max=0d;
		getRecords("Carbs");
		createGraph();
	}	
}
