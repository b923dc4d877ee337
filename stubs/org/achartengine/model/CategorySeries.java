/*
 * Stand-in for AChartEngine's CategorySeries: a titled list of values.
 */
package org.achartengine.model;

import java.util.ArrayList;

public class CategorySeries {

	private String title;
	private ArrayList<Double> values = new ArrayList<Double>();

	public CategorySeries(String title) {
		this.title = title;
	}

	public void add(double value) {
		values.add(value);
	}

	/**
	 * Value i becomes the point at x = i + 1.
	 */
	public XYSeries toXYSeries() {
		XYSeries series = new XYSeries(title);
		for (int i = 0; i < values.size(); i++) {
			series.add(i + 1, values.get(i));
		}
		return series;
	}
}
