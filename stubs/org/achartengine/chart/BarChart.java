/*
 * Stand-in for AChartEngine's BarChart: only the bar type that the graphs pass.
 */
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		DEFAULT
	}
}
