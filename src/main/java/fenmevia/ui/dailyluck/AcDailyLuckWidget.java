/*
 * Configuration screen for one widget instance, picked by the appWidgetId in the launching intent.
 * It loads that widget's saved style and alpha, lets the user change them, and on OK stores them
 * through DailyLuckWidget.setStyle, pushes a freshly built RemoteViews to AppWidgetManager, and
 * returns RESULT_OK with the original intent.
 */
package fenmevia.ui.dailyluck;

import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.SeekBar;
import android.widget.TextView;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 * 每日运势小插件的设置：黑底或白底，底色透明度；确定后画出小插件。
 */
public class AcDailyLuckWidget extends BaseActivity {
    private int appWidgetId;
    /**
     * Currently chosen background style, kept in step with the segmented buttons by setStyle and
     * saved only on OK.
     */
    private int style;
    private TextView tv_alpha;
    private TextView tv_black;
    private TextView tv_white;
    private SeekBar sb_alpha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 未按确定就返回时，系统不放置小插件
        setResult(RESULT_CANCELED, getIntent());
        setContentView(R.layout.ac_dailyluck_widget);
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        style = DailyLuckWidget.getStyle(this, appWidgetId);
        tv_alpha = (TextView) findViewById(R.id.tv_alpha);
        tv_black = (TextView) findViewById(R.id.tv_black);
        tv_white = (TextView) findViewById(R.id.tv_white);
        sb_alpha = (SeekBar) findViewById(R.id.sb_alpha);
        // Progress is the background opacity, 0 clear to 255 opaque.
        sb_alpha.setMax(255);
        sb_alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows transparency, the inverse of progress, as a whole percent: progress 128
                // gives 100 - 12800 / 255 = 100 - 50 = 50%, and progress 255 gives 0%.
                tv_alpha.setText(MyUtil.TranslateChar("透明度：" + (100 - progress * 100 / 255) + "%", AcDailyLuckWidget.this));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached, so the change fires it and fills in the label.
        sb_alpha.setProgress(DailyLuckWidget.getAlpha(this, appWidgetId));
        tv_black.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyle(DailyLuckWidget.style_black);
            }
        });
        tv_white.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setStyle(DailyLuckWidget.style_white);
            }
        });
        // Draws the buttons for the saved style.
        setStyle(style);
        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyLuckWidget.setStyle(AcDailyLuckWidget.this, appWidgetId, style, sb_alpha.getProgress());
                // Draws the widget with the new settings right away.
                AppWidgetManager.getInstance(AcDailyLuckWidget.this).updateAppWidget(appWidgetId,
                        DailyLuckWidget.getRemoteView(AcDailyLuckWidget.this, appWidgetId));
                setResult(RESULT_OK, getIntent());
                finish();
            }
        });
    }

    /** 分段按钮：选中的一边用 _1 图 */
    private void setStyle(int style) {
        this.style = style;
        tv_black.setBackgroundResource(style == DailyLuckWidget.style_black ? R.drawable.dailyluck_widget_button_group_left_1
                : R.drawable.dailyluck_widget_button_group_left_0);
        tv_white.setBackgroundResource(style == DailyLuckWidget.style_white ? R.drawable.dailyluck_widget_button_group_right_1
                : R.drawable.dailyluck_widget_button_group_right_0);
    }
}
