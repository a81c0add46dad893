/*
 * Fills an inflated layout whose bars are matched by index to the attribute enum order. Each bar
 * gets its label, color, grade from gradeMap (0 when missing) and a percent suffix, and then every
 * bar starts its animation.
 */
package fenmevia.ui.dailyluck;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import fenmevia.myview.LineProgress;
import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.util.MyUtil;

/**
 * 八项指数的条形图：布局里的八个 LineProgress 依次对应 AcDailyLuck.attribute。
 */
public class DailyLuckLineView extends LinearLayout {

    public DailyLuckLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.dailyluck_line_view, this);
    }

    /** info 为 null 时各项显示 0 */
    public void updateLineProgress(DailyLuckInfo info) {
        // The inflated layout root is this view's first child, and its children are the bars.
        LinearLayout group = (LinearLayout) getChildAt(0);
        for (int i = 0; i < AcDailyLuck.attribute.values().length; i++) {
            AcDailyLuck.attribute attr = AcDailyLuck.attribute.values()[i];
            Integer v = info == null ? null : info.gradeMap.get(attr.name());
            LineProgress progress = (LineProgress) group.getChildAt(i);
            progress.setText(MyUtil.TranslateChar(attr.text + "指数", getContext()));
            progress.setProgressColor(attr.color);
            progress.setAmount(v == null ? 0 : v);
            progress.setSuffix("%");
        }
        refreshAnim();
    }

    /**
     * Loops over the group's children rather than the attributes, so every bar present animates.
     */
    public void refreshAnim() {
        LinearLayout group = (LinearLayout) getChildAt(0);
        for (int i = 0; i < group.getChildCount(); i++) {
            ((LineProgress) group.getChildAt(i)).startAnim();
        }
    }
}
