/*
 * Stand-in for AChartEngine (a chart renderer that no registry here serves): the colour of one
 * series or slice.
 */
package org.achartengine.renderer;

/**
 * Holds one colour, which stays zero until setColor is called.
 */
public class SimpleSeriesRenderer {
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}
}
