// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting.charts.LineChart): a plain view
// that draws the visible data sets of its LineData on a Canvas: a line through the entries
// (straight or cubic), optional fill, circles and values, dashed grid lines, axis labels from
// the axes' formatters, the legend and the description. The whole data range is always shown:
// there is no drag or zoom; a tap (when touch is enabled) selects the nearest point.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A plain View that draws everything in onDraw, whereas MPAndroidChart's LineChart is a ViewGroup,
 * through BarLineChartBase and Chart.
 */
public class LineChart extends View {

	private LineData data;
	private String description = "Description";
	private String noDataText = "No chart data available.";
	private boolean touchEnabled = true;
	/**
	 * Only stored: nothing in this stub reads these flags or dragFriction. MPAndroidChart's chart
	 * acts on them when handling touches.
	 */
	private boolean dragEnabled = true, scaleEnabled = true, highlightPerDrag = true, pinchZoom;
	private float dragFriction = 0.9f;
	private boolean drawGridBackground = true;
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private float offLeft = -1, offTop, offRight, offBottom;
	private float phaseY = 1f;
	private OnChartValueSelectedListener selectedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setData(LineData data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public LineData getData() {
		return data;
	}

	public void clearValues() {
		data = null;
		invalidate();
	}

	public void notifyDataSetChanged() {
		if (data != null)
			data.notifyDataChanged();
		invalidate();
	}

	public void setDescription(String description) { this.description = description; }
	public void setNoDataText(String text) { noDataText = text; }
	public void setTouchEnabled(boolean on) { touchEnabled = on; }
	public void setDragDecelerationFrictionCoef(float coef) { dragFriction = coef; }
	public void setDragEnabled(boolean on) { dragEnabled = on; }
	public void setScaleEnabled(boolean on) { scaleEnabled = on; }
	public void setDrawGridBackground(boolean on) { drawGridBackground = on; }
	public void setHighlightPerDragEnabled(boolean on) { highlightPerDrag = on; }
	public void setPinchZoom(boolean on) { pinchZoom = on; }
	public Legend getLegend() { return legend; }
	public XAxis getXAxis() { return xAxis; }
	public YAxis getAxisLeft() { return axisLeft; }
	public YAxis getAxisRight() { return axisRight; }
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectedListener = l; }

	/** Offsets in pixels between the view's edges and the area the lines are drawn in. */
	public void setViewPortOffsets(float left, float top, float right, float bottom) {
		offLeft = left;
		offTop = top;
		offRight = right;
		offBottom = bottom;
		invalidate();
	}

	/** The whole range is always in view, so there is nothing to move. */
	public void centerViewToAnimated(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
	}

	/** Lets the lines grow from zero to their values over {@code ms}. */
	public void animateY(int ms, final Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(ms);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				phaseY = easing.apply((Float) a.getAnimatedValue());
				invalidate();
			}
		});
		animator.start();
	}

	private float dp(float v) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
	}

	// The drawing range, worked out in onDraw.
	private float left, top, right, bottom, xMin, xMax, yMin, yMax;

	private float px(float x) {
		return left + (x - xMin) / (xMax - xMin) * (right - left);
	}

	private float py(float y) {
		return bottom - (y * phaseY - yMin) / (yMax - yMin) * (bottom - top);
	}

	/** A step of 1, 2 or 5 times a power of ten that gives about {@code count} labels, never below {@code min}. */
	private static float step(float range, int count, float min) {
		float raw = range / count;
		if (raw <= 0)
			return Math.max(min, 1f);
		float pow = (float) Math.pow(10, Math.floor(Math.log10(raw)));
		float s = raw / pow > 5 ? 10 * pow : raw / pow > 2 ? 5 * pow : raw / pow > 1 ? 2 * pow : pow;
		return Math.max(s, min);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setPathEffect(null);
		if (data == null || data.getEntryCount() == 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(247, 189, 51));
			paint.setTextSize(dp(12));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		float legendHeight = legend.isEnabled() ? dp(legend.getTextSize()) * 1.6f : 0f;
		// With no setViewPortOffsets call, fixed margins of 40, 10, 10 and 25 dp are used.
		// MPAndroidChart instead works its offsets out from the axis labels and legend.
		if (offLeft < 0) {
			left = dp(40); top = dp(10); right = getWidth() - dp(10); bottom = getHeight() - dp(25) - legendHeight;
		} else {
			left = offLeft; top = offTop; right = getWidth() - offRight; bottom = getHeight() - offBottom - legendHeight;
		}
		if (right <= left || bottom <= top)
			return;
		xMin = xAxis.getAxisMinimum(data.getXMin());
		xMax = Math.max(data.getXMax(), xMin);
		if (xMax == xMin)
			xMax = xMin + 1;
		float space = Math.max((data.getYMax() - data.getYMin()) * 0.1f, 1f);
		yMin = axisLeft.getAxisMinimum(data.getYMin() - space);
		yMax = data.getYMax() + space;

		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		drawXAxis(canvas);
		if (axisLeft.isEnabled())
			drawYAxis(canvas, axisLeft, true);
		if (axisRight.isEnabled())
			drawYAxis(canvas, axisRight, false);

		canvas.save();
		canvas.clipRect(0, 0, getWidth(), bottom);
		List<ILineDataSet> sets = data.getDataSets();
		for (ILineDataSet set : sets)
			if (set.isVisible() && set.getEntryCount() > 0)
				drawDataSet(canvas, set);
		canvas.restore();

		float textY = getHeight() - dp(4);
		if (legend.isEnabled()) {
			paint.setPathEffect(null);
			paint.setTextSize(dp(legend.getTextSize()));
			paint.setTextAlign(Paint.Align.LEFT);
			float x = left;
			for (ILineDataSet set : sets) {
				paint.setColor(set.getColor());
				paint.setStyle(Paint.Style.FILL);
				if (legend.getForm() == Legend.LegendForm.LINE)
					canvas.drawRect(x, textY - dp(4) - dp(1), x + dp(8), textY - dp(4) + dp(1), paint);
				else
					canvas.drawRect(x, textY - dp(8), x + dp(8), textY, paint);
				paint.setColor(legend.getTextColor());
				canvas.drawText(set.getLabel(), x + dp(11), textY, paint);
				x += dp(11) + paint.measureText(set.getLabel()) + dp(10);
			}
		}
		if (description != null && description.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.BLACK);
			paint.setTextSize(dp(8));
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, bottom - dp(4), paint);
		}
	}

	private void gridPaint(AxisBase axis) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1f);
		float[] dash = axis.getGridDash();
		paint.setPathEffect(dash == null ? null : new DashPathEffect(new float[] { dp(dash[0]), dp(dash[1]) }, axis.getGridDashPhase()));
	}

	private void labelPaint(AxisBase axis, Paint.Align align) {
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(axis.getTextColor());
		paint.setTextSize(dp(axis.getTextSize()));
		paint.setTextAlign(align);
	}

	private void drawXAxis(Canvas canvas) {
		if (!xAxis.isEnabled())
			return;
		float s = step(xMax - xMin, 6, xAxis.getMinStep());
		boolean atBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		for (float v = (float) Math.ceil(xMin / s) * s; v <= xMax + s * 1e-3f; v += s) {
			float x = px(v);
			if (xAxis.isDrawGridLinesEnabled()) {
				gridPaint(xAxis);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			labelPaint(xAxis, Paint.Align.CENTER);
			float ts = paint.getTextSize();
			canvas.drawText(xAxis.getFormattedLabel(v), x, atBottom ? bottom + ts * 1.2f : top - ts * 0.4f, paint);
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			float y = atBottom ? bottom : top;
			canvas.drawLine(left, y, right, y, paint);
		}
	}

	private void drawYAxis(Canvas canvas, YAxis axis, boolean isLeft) {
		float s = step(yMax - yMin, 5, axis.getMinStep());
		for (float v = (float) Math.ceil(yMin / s) * s; v <= yMax + s * 1e-3f; v += s) {
			float y = bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
			if (axis.isDrawGridLinesEnabled()) {
				gridPaint(axis);
				canvas.drawLine(left, y, right, y, paint);
			}
			labelPaint(axis, isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
			canvas.drawText(axis.getFormattedLabel(v), isLeft ? left - dp(4) : right + dp(4), y + paint.getTextSize() / 3f, paint);
		}
		if (axis.isDrawZeroLineEnabled() && yMin < 0 && yMax > 0) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawLine(left, py(0), right, py(0), paint);
		}
		if (axis.isDrawAxisLineEnabled()) {
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawLine(isLeft ? left : right, top, isLeft ? left : right, bottom, paint);
		}
	}

	private void drawDataSet(Canvas canvas, ILineDataSet set) {
		Path path = new Path();
		Entry first = set.getEntryForIndex(0);
		path.moveTo(px(first.getX()), py(first.getY()));
		for (int i = 1; i < set.getEntryCount(); i++) {
			Entry prev = set.getEntryForIndex(i - 1), e = set.getEntryForIndex(i);
			float x0 = px(prev.getX()), y0 = py(prev.getY()), x1 = px(e.getX()), y1 = py(e.getY());
			if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
				float mx = (x0 + x1) / 2f;
				path.cubicTo(mx, y0, mx, y1, x1, y1);
			} else {
				path.lineTo(x1, y1);
			}
		}
		paint.setPathEffect(null);
		if (set.isDrawFilledEnabled()) {
			Path fill = new Path(path);
			Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
			fill.lineTo(px(last.getX()), bottom);
			fill.lineTo(px(first.getX()), bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getFillColor());
			paint.setAlpha(set.getFillAlpha());
			canvas.drawPath(fill, paint);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(set.getColor());
		paint.setStrokeWidth(dp(set.getLineWidth()));
		canvas.drawPath(path, paint);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < set.getEntryCount(); i++) {
			Entry e = set.getEntryForIndex(i);
			float x = px(e.getX()), y = py(e.getY());
			paint.setColor(set.getCircleColor());
			canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
			if (set.isDrawCircleHoleEnabled()) {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
			}
			if (set.isDrawValuesEnabled()) {
				paint.setColor(set.getValueTextColor());
				paint.setTextSize(dp(set.getValueTextSize()));
				paint.setTextAlign(Paint.Align.CENTER);
				// Values are formatted with the left axis formatter here. MPAndroidChart formats
				// them with the data set's own value formatter.
				canvas.drawText(axisLeft.getFormattedLabel(e.getY()), x, y - dp(set.getCircleRadius()) - dp(3), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || data == null || right <= left)
			return false;
		if (event.getAction() == MotionEvent.ACTION_UP && selectedListener != null) {
			Entry best = null;
			int bestSet = -1;
			float bestDist = dp(20);
			List<ILineDataSet> sets = data.getDataSets();
			for (int s = 0; s < sets.size(); s++) {
				ILineDataSet set = sets.get(s);
				if (!set.isVisible())
					continue;
				for (int i = 0; i < set.getEntryCount(); i++) {
					Entry e = set.getEntryForIndex(i);
					float d = (float) Math.hypot(px(e.getX()) - event.getX(), py(e.getY()) - event.getY());
					if (d < bestDist) {
						bestDist = d;
						best = e;
						bestSet = s;
					}
				}
			}
			if (best == null)
				selectedListener.onNothingSelected();
			else
				selectedListener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
		}
		return true;
	}
}
