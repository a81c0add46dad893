// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.AxisBase): the settings an
// axis of LineChart is drawn with.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase {

	float textSize = 10f;
	int textColor = 0xFF000000;
	float[] gridDash;
	float gridDashPhase;
	boolean drawGridLines = true;
	boolean drawAxisLine = true;
	boolean hasMinimum;
	float minimum;
	float granularity = 1f;
	boolean granularityEnabled;
	boolean enabled = true;
	IAxisValueFormatter valueFormatter;

	public void setTextSize(float dp) {
		textSize = dp;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash = new float[] { lineLength, spaceLength };
		gridDashPhase = phase;
	}

	public float[] getGridDash() {
		return gridDash;
	}

	public float getGridDashPhase() {
		return gridDashPhase;
	}

	public void setDrawGridLines(boolean on) {
		drawGridLines = on;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public void setDrawAxisLine(boolean on) {
		drawAxisLine = on;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public void setAxisMinimum(float min) {
		hasMinimum = true;
		minimum = min;
	}

	/** The minimum set with setAxisMinimum, else {@code dataMin}. */
	public float getAxisMinimum(float dataMin) {
		return hasMinimum ? minimum : dataMin;
	}

	public void setGranularity(float granularity) {
		this.granularity = granularity;
		granularityEnabled = true;
	}

	public void setGranularityEnabled(boolean on) {
		granularityEnabled = on;
	}

	/** The smallest step between two labels: the granularity when enabled, else none. */
	public float getMinStep() {
		return granularityEnabled ? granularity : 0f;
	}

	public void setEnabled(boolean on) {
		enabled = on;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setValueFormatter(IAxisValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public IAxisValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	/** The label of {@code value}: the formatter's text, else the value rounded to a whole number or one decimal. */
	public String getFormattedLabel(float value) {
		if (valueFormatter != null)
			return valueFormatter.getFormattedValue(value, this);
		return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
	}
}
