// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.listener.OnChartValueSelectedListener):
// told when a tap on the chart selects a point or nothing.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
	void onValueSelected(Entry e, Highlight h);

	void onNothingSelected();
}
