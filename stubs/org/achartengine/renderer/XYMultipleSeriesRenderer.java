/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer: it draws nothing and keeps the settings
 * that the graphs give it.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps each setting in a field and draws nothing. Of what the graphs set, only the x text labels
 * and the y-axis maximum can be read back, while AChartEngine's renderer also has getters for the
 * other settings it draws with.
 */
public class XYMultipleSeriesRenderer {

	private ArrayList<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	private HashMap<Double, String> xTextLabels = new HashMap<Double, String>();
	private HashMap<Double, String> yTextLabels = new HashMap<Double, String>();
	private double xAxisMin, xAxisMax, yAxisMin, yAxisMax, barSpacing;
	private int axesColor, labelsColor, marginsColor, xLabelsColor, xLabels, yLabels;
	private int[] yLabelsColor = new int[2];
	private float axisTitleTextSize, chartTitleTextSize, labelsTextSize;
	private int[] margins;
	private boolean panX, panY;
	private String xTitle, yTitle;
	private Paint.Align yLabelsAlign;

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setBarSpacing(double spacing) {
		barSpacing = spacing;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor[scale] = color;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setChartTitleTextSize(float size) {
		chartTitleTextSize = size;
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setPanEnabled(boolean x, boolean y) {
		panX = x;
		panY = y;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}
}
