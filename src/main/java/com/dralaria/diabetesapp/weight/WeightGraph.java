/*
 * Draws a bar chart of BMI for the records that the inherited getRecords("Weight") loads into
 * recordsBetweenWeek. Each bar is labelled with its day name. The y axis runs from 0 to the
 * largest BMI, which is tracked in max while the dataset is built. The dataset must therefore be
 * built before the chart settings. A click lets the superclass act, then resets max and redraws.
 */
package com.dralaria.diabetesapp.weight;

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

public class WeightGraph extends Graph {

	private float heightInMeter;
	/**
	 * Largest BMI drawn so far; it only grows during a build, so it must be reset before each
	 * redraw.
	 */
	protected float max= 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		tvGraphHeader.setText("Weight");
		context = this;
		// Height passed from Weight, used for every bar's BMI.
		heightInMeter = getIntent().getFloatExtra("heightInMeter", 5.5f);
		getRecords("Weight");
		createGraph();
	}
	
	/**
	 * Draws the BMI bar graph for the loaded records.
	 * For refreshing graph just call the function
	 */
	private void createGraph() {
       
		llActivityGraphGraph.removeAllViews();
		
       	// Must run before setChartSettings, because it sets max, which fixes the y labels and axis
       	// height.
       	XYMultipleSeriesDataset dataset = buildBarDataset();
	    XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		
		// Shows x 0.5 to 5.5, that is five bars at x 1 to 5; horizontal-only panning below reveals
		// the rest.
		setChartSettings(mrenderer, 0.5, 5.5);
		
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(1);
		
		llActivityGraphGraph.addView(ChartFactory.getBarChartView(this, dataset, mrenderer, BarChart.Type.DEFAULT));
		
		
	}

	
	/**
	 * Builds the dataset for the bar graph: one series holding the BMI of each record,
	 * which is then added to the dataset
	 */
	private XYMultipleSeriesDataset buildBarDataset() {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		CategorySeries series = new CategorySeries("Days");
		
		for(int k=0; k<recordsBetweenWeek.size(); k++){
				
				HashMap<String, String> singleWeightRecord = recordsBetweenWeek.get(k);
				int measureType = Integer.parseInt(singleWeightRecord.get("weight_measure"));
				float  weight = Float.parseFloat(singleWeightRecord.get("weight"));
				float weightInKg= weight;
				if(measureType== 1){
					 weightInKg= (float) (weight/2.20462);
				}
				// BMI is rounded to one decimal with a dot separator, then parsed back.
				double BMI= Double.parseDouble(String.format(Locale.US, "%.1f", (weightInKg/(heightInMeter*heightInMeter))));
				series.add(BMI);
				if(BMI > max){
					max= (float) BMI;
				}
		}
		 if(recordsBetweenWeek.size()==1){
			 // With exactly one record, a second value of -1 is added, which lies below the y
			 // minimum of 0.
			 series.add(-1);
		 }
			dataset.addSeries(series.toXYSeries());
		
		
		return dataset;
	}
	
	/**
	 * Builds the renderer for displaying the bar graph, with a day label per record
	 */
	private XYMultipleSeriesRenderer buildBarRenderer() {
		
		XYMultipleSeriesRenderer mrenderer= new XYMultipleSeriesRenderer();
		
		XYSeriesRenderer renderer1 = new XYSeriesRenderer();
		renderer1.setColor(Color.RED);
		
		
		mrenderer.setXLabels(0);

		for(int i=0; i<recordsBetweenWeek.size(); i++){
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			// Labels use x = i + 1 to line up with the category positions; getDay gives 0 for
			// Sunday to 6, passed here as 1 to 7.
			mrenderer.addXTextLabel(i+1, getDayName(actDate.getDay()+1));
		}
		mrenderer.addSeriesRenderer(renderer1);
		
		return mrenderer;
	}
	
	/**
	 * Sets the axes, labels, colors and margins of the bar graph
	 * @param mrenderer
	 * @param xMin
	 * @param xMax
	 */
	private void setChartSettings(XYMultipleSeriesRenderer mrenderer, double xMin , double xMax) {
		mrenderer.setXAxisMin(xMin);
		mrenderer.setXAxisMax(xMax);
		mrenderer.setYAxisMin(0);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
		mrenderer.addYTextLabel(0, "0");
		// Labels at 0, half and full max; for max 25.7 they read 0, 12.9 and 25.7.
		mrenderer.addYTextLabel(max/2, String.format("%.1f", max/2));
		mrenderer.addYTextLabel(max, max+"");
		
		mrenderer.setXTitle("Days");
		mrenderer.setYTitle("BMI");

		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0,Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));
		// The left margin grows with the length of max's text; "25.7" is 4 characters, so 40.
		int len = String.valueOf(max).length();
		mrenderer.setMargins(new int[] { 15, len*10, 20, 0 });
	
		mrenderer.setYAxisMax(max);
		
		int[] screen = getScreenWidthAndHeight(this);
		// Text size is chosen from the first value returned by getScreenWidthAndHeight.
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
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Without this reset, a new record set with lower BMIs would keep the old, taller axis.
		max= 0;
		getRecords("Weight");
		createGraph();
	}

}
