/*
 * Draws a bar chart of activity records with two bars per record, duration in minutes and
 * estimated calories burned, each labelled by weekday. onCreate and onClick both fill the
 * inherited recordsBetweenWeek through getRecords before calling createGraph. createGraph builds
 * the dataset first, so max and max2 are known when setChartSettings sizes the y axis. Each redraw
 * replaces the chart view in llActivityGraphGraph.
 */
package com.dralaria.diabetesapp.activities;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.dralaria.diabetesapp.R;
import com.dralaria.diabetesapp.activity.Graph;
import com.dralaria.diabetesapp.database.DatabaseHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This code used for generating the Activities graph.
 */
public class ActivityGraph extends Graph implements View.OnClickListener {

	/**
	 * Largest duration (max) and calorie value (max2) found in buildBarDataset; they only grow
	 * there, so onClick zeroes them before each rebuild.
	 */
	protected double max  = 0;
	protected double max2 = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getRecords("Activities");		
		createGraph();
	}

	private void createGraph() {
		llActivityGraphGraph.removeAllViews();
		XYMultipleSeriesDataset dataset = buildBarDataset();
		XYMultipleSeriesRenderer mrenderer = buildBarRenderer();
		// An x range of 0.5 to 5.5 shows five bars, at x 1 to 5, and horizontal panning reaches
		// the rest.
		setChartSettings(mrenderer, 0.5, 5.5);
		mrenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mrenderer.setPanEnabled(true, false);
		mrenderer.setBarSpacing(0.5);
		GraphicalView graph = ChartFactory.getBarChartView(this, dataset,
				mrenderer, BarChart.Type.DEFAULT);
		llActivityGraphGraph.addView(graph);

	}

	private XYMultipleSeriesDataset buildBarDataset() {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
	    CategorySeries series  = new CategorySeries("Duration");
	    CategorySeries series2 = new CategorySeries("Calories");
		for(int k = 0; k < recordsBetweenWeek.size(); k ++){
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(k);
			int i = Integer.parseInt(actSingleRec.get("hrs")) * 60;
			long val = i + Integer.parseInt(actSingleRec.get("mins"));
			
			int hrs = Integer.parseInt(actSingleRec.get("hrs"));
			int mins = Integer.parseInt(actSingleRec.get("mins"));
			float weight = Float.parseFloat(actSingleRec.get("weight"));
			double totalDurationInMin = (hrs * 60) + mins;
			// The MET value comes from the excercise row matching the record's level_id. Calories
			// per minute are MET × 3.5 × weight / 200, multiplied by the minutes and rounded to
			// one decimal: MET 4, 70 kg and 30 min give 4.9 × 30 = 147.0. Locale.US keeps a dot as
			// the decimal mark, so parseDouble can read it.
			HashMap<String, String> selectedExercise =
					new DatabaseHandler(this).executeQuery(
					"select * from excercise where level_id =" 
							+ actSingleRec.get("level_id")).get(0);
			float selectedmet = Float.parseFloat(selectedExercise.get("value"));			
			Double cal =  Double.parseDouble(String.format(Locale.US, "%.1f", 
					((selectedmet* 3.5 * weight)/ 200) * totalDurationInMin));
			
			series.add(val);
			series2.add(cal);
			if (val > max) {
				max = val;
			}
			if (cal > max2) {
				max2 = cal;
			}
		}
		// With exactly one record, each series gets a second value of -1, which is below the
		// y-axis minimum of 0 set in setChartSettings.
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
		// Numeric x labels are turned off, and each record instead gets a weekday label at x = i +
		// 1, the same position as its bar. Date.getDay() is 0 for Sunday, so getDayName receives 1
		// to 7.
		mrenderer.setXLabels(0);
		for (int i = 0; i < recordsBetweenWeek.size(); i++) {
			HashMap<String, String> actSingleRec = recordsBetweenWeek.get(i);
			Date actDate = new Date(Long.parseLong(actSingleRec.get("date")));
			mrenderer.addXTextLabel(i + 1, getDayName(actDate.getDay() + 1));
		}
		// Renderers are matched to series by order: red for duration, blue for calories.
		mrenderer.addSeriesRenderer(renderer);
		mrenderer.addSeriesRenderer(renderer2);
		return mrenderer;
	}

	private void setChartSettings(XYMultipleSeriesRenderer mrenderer,
			double minX, double maxX) {
		
		mrenderer.setXAxisMin(minX);
		mrenderer.setXAxisMax(maxX);
		mrenderer.setYAxisMin(0);
		mrenderer.setAxesColor(getResources().getColor(R.color.black));
		// Y labels sit at 0, at half and at the larger of the two maxima: max 90 and max2 147.0
		// give 0, 73.5 and 147.0.
		double maximum = max > max2  ? max : max2;
		mrenderer.addYTextLabel(0, "0");
		mrenderer.addYTextLabel(maximum/2, String.format("%.1f", maximum/2));
		mrenderer.addYTextLabel(maximum, maximum + "");
		mrenderer.setYAxisMax(maximum);
		// The length of the maximum's text widens the left margin: "147.0" adds 5, making it 55.
		int len = String.valueOf(maximum).length();

		mrenderer.setXTitle("Days");
		mrenderer.setYTitle("Mins&Cal");
		mrenderer.setYLabels(1);
		mrenderer.setXLabelsColor(Color.BLACK);
		mrenderer.setYLabelsColor(0, Color.BLACK);
		mrenderer.setMarginsColor(Color.parseColor("#b5b5b5"));

		int[] screen = getScreenWidthAndHeight(this);
		mrenderer.setChartTitleTextSize(25);
		// A width of exactly 300, of 350 or more, or of 200 or less falls to the largest text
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
		mrenderer.setMargins(new int[] { 15, 50 + len, 20, 0 });
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		max  = 0;
		max2 = 0;
		 getRecords("Activities");
		createGraph();
	}
}
