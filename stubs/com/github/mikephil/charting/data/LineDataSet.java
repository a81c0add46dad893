// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.LineDataSet): the entries of one line
// and how LineChart draws them.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

	/**
	 * The library also has STEPPED and HORIZONTAL_BEZIER.
	 */
	public enum Mode { LINEAR, CUBIC_BEZIER }

	private final List<Entry> entries;
	private final String label;
	private boolean visible = true;
	private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
	private int color = 0xFF8CEAFF;
	private int circleColor = 0xFF8CEAFF;
	/**
	 * The library's default is 2.5.
	 */
	private float lineWidth = 1f;
	/**
	 * The library's default is 8.
	 */
	private float circleRadius = 4f;
	private boolean drawFilled;
	private int fillColor = 0xFF8CEAFF;
	private int fillAlpha = 85;
	private boolean drawCircleHole = true;
	private Mode mode = Mode.LINEAR;
	private boolean drawValues = true;
	private int valueTextColor = 0xFF000000;
	/**
	 * The library's default is 17.
	 */
	private float valueTextSize = 9f;

	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries;
		this.label = label;
	}

	@Override public String getLabel() { return label; }
	@Override public int getEntryCount() { return entries == null ? 0 : entries.size(); }
	@Override public Entry getEntryForIndex(int index) { return entries.get(index); }
	@Override public boolean isVisible() { return visible; }
	@Override public void setVisible(boolean visible) { this.visible = visible; }
	@Override public YAxis.AxisDependency getAxisDependency() { return axisDependency; }
	public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
	@Override public int getColor() { return color; }
	public void setColor(int color) { this.color = color; }
	@Override public int getCircleColor() { return circleColor; }
	public void setCircleColor(int color) { circleColor = color; }
	@Override public float getLineWidth() { return lineWidth; }
	/**
	 * Kept as given; the library converts dp to pixels and bounds it.
	 */
	public void setLineWidth(float dp) { lineWidth = dp; }
	@Override public float getCircleRadius() { return circleRadius; }
	/**
	 * No check or pixel conversion, unlike the library.
	 */
	public void setCircleRadius(float dp) { circleRadius = dp; }
	@Override public boolean isDrawFilledEnabled() { return drawFilled; }
	public void setDrawFilled(boolean on) { drawFilled = on; }
	@Override public int getFillColor() { return fillColor; }
	public void setFillColor(int color) { fillColor = color; }
	@Override public int getFillAlpha() { return fillAlpha; }
	public void setFillAlpha(int alpha) { fillAlpha = alpha; }
	@Override public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
	public void setDrawCircleHole(boolean on) { drawCircleHole = on; }
	@Override public Mode getMode() { return mode; }
	public void setMode(Mode mode) { this.mode = mode; }
	@Override public boolean isDrawValuesEnabled() { return drawValues; }
	public void setDrawValues(boolean on) { drawValues = on; }
	@Override public int getValueTextColor() { return valueTextColor; }
	public void setValueTextColor(int color) { valueTextColor = color; }
	@Override public float getValueTextSize() { return valueTextSize; }
	public void setValueTextSize(float dp) { valueTextSize = dp; }
}
