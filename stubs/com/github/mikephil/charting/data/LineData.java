// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.data.LineData): the data sets of a
// LineChart and the range of their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

	private final List<ILineDataSet> dataSets;
	private float xMin, xMax, yMin, yMax;
	private int entryCount;

	public LineData(List<ILineDataSet> dataSets) {
		this.dataSets = dataSets;
		notifyDataChanged();
	}

	public List<ILineDataSet> getDataSets() {
		return dataSets;
	}

	public ILineDataSet getDataSetByLabel(String label, boolean ignoreCase) {
		for (ILineDataSet set : dataSets)
			if (ignoreCase ? set.getLabel().equalsIgnoreCase(label) : set.getLabel().equals(label))
				return set;
		return null;
	}

	public ILineDataSet getDataSetByIndex(int index) {
		return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
	}

	/** Works the ranges out again: x over all entries, y over the visible data sets (all if none is visible). */
	public void notifyDataChanged() {
		xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE; yMin = Float.MAX_VALUE; yMax = -Float.MAX_VALUE;
		entryCount = 0;
		boolean anyVisible = false;
		for (ILineDataSet set : dataSets)
			anyVisible |= set.isVisible() && set.getEntryCount() > 0;
		for (ILineDataSet set : dataSets)
			for (int i = 0; i < set.getEntryCount(); i++) {
				Entry e = set.getEntryForIndex(i);
				entryCount++;
				xMin = Math.min(xMin, e.getX());
				xMax = Math.max(xMax, e.getX());
				if (set.isVisible() || !anyVisible) {
					yMin = Math.min(yMin, e.getY());
					yMax = Math.max(yMax, e.getY());
				}
			}
	}

	public int getEntryCount() { return entryCount; }
	public float getXMin() { return xMin; }
	public float getXMax() { return xMax; }
	public float getYMin() { return yMin; }
	public float getYMax() { return yMax; }
}
