/*
 * Stand-in for AChartEngine (a chart renderer that no registry here serves): how a chart is
 * drawn, with one SimpleSeriesRenderer per slice. Labels and legend are not drawn, so their
 * settings change nothing.
 */
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

/**
 * Slice renderers are kept and looked up in the order added.
 */
public class DefaultRenderer {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean applyBackgroundColor;
	private int backgroundColor;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * AChartEngine stores this value; the stub discards it.
	 */
	public void setLabelsColor(int color) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}
}
