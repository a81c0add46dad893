/*
 * Draws a captioned triangle whose lower share, num percent of its height, is painted in a second
 * colour, with num as a label near the base. setNum fills that share at once. startAnim then grows
 * shown from 0 to num over one second and redraws on each frame, while the label keeps the final
 * num.
 */
package fenmevia.ui.fate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pyramid whose lower part, up to num percent of its height, fills in when animated: the
 * share of people the reading is better than. The top string is drawn above it and the bottom
 * string below.
 */
public class PyramidView extends View {
	private String topString = "";
	private String bottomString = "";
	private int num;
	/**
	 * The percentage currently filled; it differs from num only while startAnim runs.
	 */
	private float shown;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PyramidView(Context context) {
		super(context);
	}

	public PyramidView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTopString(String topString) {
		this.topString = topString;
		invalidate();
	}

	public void setBottomString(String bottomString) {
		this.bottomString = bottomString;
		invalidate();
	}

	public void setNum(int num) {
		this.num = num;
		shown = num;
		invalidate();
	}

	public void startAnim() {
		// Each call starts a new animator. The values are floats, so the fill rises smoothly
		// between whole percents.
		ValueAnimator animator = ValueAnimator.ofFloat(0, num);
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
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		// All sizes scale with the view height: for h = 240, text is 20, the top caption's
		// baseline sits at 24 and the bottom one's at 234.
		float text = h / 12f;
		paint.setTextSize(text);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xffbc2724);
		canvas.drawText(topString, w / 2f, text * 1.2f, paint);
		canvas.drawText(bottomString, w / 2f, h - text * 0.3f, paint);
		// For h = 240 this gives top 40, bottom 210 and half 102, so the base is 204 wide whatever
		// the view width.
		float top = text * 2, bottom = h - text * 1.5f, half = (bottom - top) * 0.6f;
		Path pyramid = new Path();
		pyramid.moveTo(w / 2f, top);
		pyramid.lineTo(w / 2f + half, bottom);
		pyramid.lineTo(w / 2f - half, bottom);
		pyramid.close();
		paint.setColor(0xffe0d6b8);
		canvas.drawPath(pyramid, paint);
		canvas.save();
		// The clip keeps only the band from the base up to shown percent of the height. At shown
		// 50, with the numbers above, it runs from y 125 to 210, so the second fill covers the
		// lower half of the triangle's height.
		canvas.clipRect(0, bottom - (bottom - top) * shown / 100f, w, bottom);
		paint.setColor(0xffe9a23b);
		canvas.drawPath(pyramid, paint);
		canvas.restore();
		paint.setColor(0xff333333);
		// The label sits half a text height above the base, at y 200 for h = 240.
		canvas.drawText(num + "%", w / 2f, bottom - text * 0.5f, paint);
	}
}
