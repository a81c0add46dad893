/*
 * Displays an image through its own matrix. fit maps the drawable, centered, into the view and
 * resets scale to 1. Pinching scales the matrix around the fingers' focus, and one-finger moves
 * translate it only while zoomed. Setting a new drawable clears fitted, so the next layout fits it
 * again.
 */
package fenmevia.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 看大图用的 ImageView：图片先居中放满，双指缩放（1 到 4 倍），放大后单指拖动。
 */
public class SuperImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private Matrix matrix = new Matrix();
	/** 相对居中放满时的倍数 */
	private float scale = 1f;
	private boolean fitted;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// For example, scale 3 with a factor of 1.5 gives 4.5, which is capped at 4, so
				// the matrix scales by 4/3. Reaching 1 refits instead, which also undoes any pan.
				float s = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_SCALE));
				if (s == 1f) {
					fit();
				} else {
					matrix.postScale(s / scale, s / scale, detector.getFocusX(), detector.getFocusY());
					scale = s;
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitted = false;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change or an unfitted new drawable triggers a refit, and any zoom and pan are
		// lost.
		if (changed || !fitted) {
			fit();
		}
	}

	private void fit() {
		Drawable d = getDrawable();
		// With no drawable, no size yet or no intrinsic size (such as -1), fitted stays false and
		// the next layout retries.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		fitted = true;
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, and drags are ignored while it reports a scale in
		// progress.
		scaleDetector.onTouchEvent(event);
		int index = event.getActionIndex();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// 抬起一指后以剩下的那一指为准继续拖动
			int rest = index == 0 ? 1 : 0;
			lastX = event.getX(rest);
			lastY = event.getY(rest);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
			}
			// The last point updates on every move, even when not dragging, so a drag that follows
			// a pinch starts without a jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		return true;
	}
}
