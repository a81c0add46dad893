// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.interfaces.datasets.ILineDataSet): a line
// data set as LineData and LineChart read it.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Extends nothing here; the library's version inherits from IDataSet through ILineRadarDataSet.
 */
public interface ILineDataSet {
	String getLabel();

	int getEntryCount();

	Entry getEntryForIndex(int index);

	boolean isVisible();

	void setVisible(boolean visible);

	YAxis.AxisDependency getAxisDependency();

	int getColor();

	int getCircleColor();

	float getLineWidth();

	float getCircleRadius();

	boolean isDrawFilledEnabled();

	int getFillColor();

	int getFillAlpha();

	boolean isDrawCircleHoleEnabled();

	LineDataSet.Mode getMode();

	boolean isDrawValuesEnabled();

	int getValueTextColor();

	float getValueTextSize();
}
