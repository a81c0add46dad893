/*
 * Builds its rings in code: one Ring per AcDailyLuck.attribute value, in enum order, four to a
 * row. updateCircleProgress reads each attribute's grade by enum name from the info's gradeMap,
 * and refreshAnim drives one shared animator whose 0 to 1 value scales every ring's arc from empty
 * to full length over 800 ms.
 */
package fenmevia.ui.dailyluck;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.util.DisplayUtil;
import fenmevia.util.MyUtil;

/**
 * 八项指数的圆环图：两行各四个圆环，环长为指数（0-100），环中为数值，环下为名称。
 */
public class DailyLuckCircleView extends LinearLayout {
    /**
     * Index i holds the ring for attribute value i; update and animation both rely on that order.
     */
    private Ring[] rings = new Ring[AcDailyLuck.attribute.values().length];
    private ValueAnimator animator;

    public DailyLuckCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each ring is a square 64 dp on a side.
        int size = DisplayUtil.dip2px(context, 64);
        LinearLayout row = null;
        for (int i = 0; i < rings.length; i++) {
            AcDailyLuck.attribute attr = AcDailyLuck.attribute.values()[i];
            // A new row starts at every index divisible by four, e.g. indexes 0 and 4.
            if (i % 4 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            rings[i] = new Ring(context, attr.color);
            cell.addView(rings[i], new LayoutParams(size, size));
            TextView label = new TextView(context);
            label.setText(MyUtil.TranslateChar(attr.text + "指数", context));
            label.setTextColor(0xFF666666);
            cell.addView(label);
            // Zero width with weight 1 splits the row equally among its cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** info 为 null 时各项显示 0 */
    public void updateCircleProgress(DailyLuckInfo info) {
        for (int i = 0; i < rings.length; i++) {
            Integer v = info == null ? null : info.gradeMap.get(AcDailyLuck.attribute.values()[i].name());
            // A missing grade shows as 0.
            rings[i].value = v == null ? 0 : v;
            rings[i].setText(String.valueOf(rings[i].value));
        }
        refreshAnim();
    }

    /** 圆环从零重新长到各自的指数 */
    public void refreshAnim() {
        // Any running animation is ended first so two animators do not write fraction at once.
        hideAnimView();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (Ring ring : rings) {
                    // Every ring gets the same fraction, so all rings grow together.
                    ring.fraction = (Float) animation.getAnimatedValue();
                    ring.invalidate();
                }
            }
        });
        animator.start();
    }

    /** 停下正在走的动画，圆环直接显示最终长度 */
    public void hideAnimView() {
        if (animator != null && animator.isRunning()) {
            // end jumps to the final value 1, so each ring shows its full arc.
            animator.end();
        }
    }

    private static class Ring extends TextView {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF oval = new RectF();
        private int color;
        int value;
        /**
         * Share of the arc to draw, 0 to 1; it starts at 1 so rings drawn before any animation are
         * full.
         */
        float fraction = 1f;

        Ring(Context context, int color) {
            super(context);
            this.color = color;
            setGravity(Gravity.CENTER);
            setTextColor(color);
            setTextSize(18);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtil.dip2px(context, 5));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = paint.getStrokeWidth();
            // Inset by the stroke width so the stroke is not clipped at the view's edges.
            oval.set(w, w, getWidth() - w, getHeight() - w);
            paint.setColor(0xFFEEEEEE);
            // Grey full circle as the track behind the colored arc.
            canvas.drawArc(oval, 0, 360, false, paint);
            paint.setColor(color);
            // Starts at the top (-90 degrees); e.g. value 75 sweeps 270 degrees at fraction 1 and
            // 135 degrees at fraction 0.5.
            canvas.drawArc(oval, -90, 360f * value / 100 * fraction, false, paint);
            // Text is drawn after the arcs so the number sits on top.
            super.onDraw(canvas);
        }
    }
}
