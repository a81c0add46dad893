// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.YAxis).
package com.github.mikephil.charting.components;

/**
 * Keeps only the zero-line flag, unlike MPAndroidChart's YAxis, which also holds zero-line colour
 * and width.
 */
public class YAxis extends AxisBase {

	public enum AxisDependency { LEFT, RIGHT }

	private boolean drawZeroLine;

	public void setDrawZeroLine(boolean on) {
		drawZeroLine = on;
	}

	public boolean isDrawZeroLineEnabled() {
		return drawZeroLine;
	}
}
