// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.components.Legend): one coloured mark and
// label per data set, drawn by LineChart below its content when enabled.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendForm { SQUARE, CIRCLE, LINE }

	public enum LegendPosition { BELOW_CHART_LEFT }

	private LegendForm form = LegendForm.SQUARE;
	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float textSize = 10f;
	private int textColor = 0xFF000000;
	private boolean enabled = true;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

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

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setEnabled(boolean on) {
		enabled = on;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
