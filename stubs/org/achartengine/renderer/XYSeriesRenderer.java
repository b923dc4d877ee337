/*
 * Stand-in for AChartEngine's XYSeriesRenderer: the colour of one series.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {

	private int color;

	public void setColor(int color) {
		this.color = color;
	}
}
