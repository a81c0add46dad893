/*
 * Draws a label, a grey track with a coloured fill for a value out of 100, and the value with its
 * suffix. Each setter redraws at once, and startAnim animates only the drawn fill.
 */
package fenmevia.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import fenmevia.util.DisplayUtil;

/**
 * A labelled bar: text on the left, a bar filled to amount (0..100) in the progress colour,
 * then the amount and a suffix. startAnim grows the bar from 0 to amount.
 */
public class LineProgress extends View {

	private String text = "";
	private String suffix = "";
	private int progressColor = 0xff4caf50;
	private float amount;
	private float shown;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineProgress(Context context) {
		super(context);
	}

	public LineProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
		invalidate();
	}

	public void setAmount(float amount) {
		this.amount = amount;
		// shown follows amount so the bar is full without animation; startAnim restarts it from 0.
		shown = amount;
		invalidate();
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
		invalidate();
	}

	public void startAnim() {
		// The fill grows from 0 to amount over 1000 ms, redrawing each frame, while the number on
		// the right shows amount throughout.
		ValueAnimator animator = ValueAnimator.ofFloat(0, amount);
		animator.setDuration(1000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				shown = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height defaults to 32dp unless the parent's spec overrides it; width takes what the
		// parent offers.
		int h = DisplayUtil.dip2px(getContext(), 32);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		paint.setTextSize(h * 0.45f);
		// Text is 45% of the height, and the baseline is shifted so the glyphs centre vertically.
		float y = h / 2f - (paint.descent() + paint.ascent()) / 2;
		paint.setColor(Color.DKGRAY);
		canvas.drawText(text, 0, y, paint);
		String end = (int) amount + suffix;
		float left = paint.measureText(text) + h / 4f;
		float right = w - paint.measureText(end) - h / 4f;
		canvas.drawText(end, w - paint.measureText(end), y, paint);
		// If the label and the end text leave no room, only the texts are drawn.
		if (right <= left)
			return;
		paint.setColor(0xffe0e0e0);
		canvas.drawRect(left, h * 0.35f, right, h * 0.65f, paint);
		paint.setColor(progressColor);
		// The fill is capped at 100: with a 200px track and shown at 50, it spans 100px.
		canvas.drawRect(left, h * 0.35f, left + (right - left) * Math.min(shown, 100f) / 100f, h * 0.65f, paint);
	}
}
