/*
 * Stand-in for AChartEngine's XYSeries: a titled list of points.
 */
package org.achartengine.model;

import java.util.ArrayList;

/**
 * Keeps points in the order added, unlike AChartEngine's XYSeries, which keeps them sorted by x.
 */
public class XYSeries {

	private String title;
	private ArrayList<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title) {
		this.title = title;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
