/*
 * Draws every placed widget from the same source: getRemoteView builds the views for one widget id
 * from its saved style and alpha and from today's reading of the chosen member. update sends a
 * broadcast that onReceive turns into onUpdate over all ids of this provider; other broadcasts get
 * the normal provider handling. Style and alpha live in their own preferences file, keyed by
 * widget id.
 */
package fenmevia.ui.dailyluck;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import java.util.List;

import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.ui.dailyluck.DailyLuckData.Member;
import fenmevia.util.MyUtil;

/**
 * 每日运势桌面小插件：所选成员（没有所选时为第一个成员）今天的综合指数、速配星座、幸运数字、
 * 财运方位和幸运颜色；点击打开该成员的每日运势。底色（黑/白）和透明度按小插件各自保存。
 */
public class DailyLuckWidget extends AppWidgetProvider {
    /**
     * Background styles; this number is what is saved per widget.
     */
    public static final int style_black = 0;
    public static final int style_white = 1;

    private static final String fileName = "DailyLuckWidget";
    private static final String updateBroadcast = "fenmevia.ui.dailyluck.DailyLuckWidget.update";

    /** 更新所有的 Widget，只需发送一条广播 */
    public static void update(Context context) {
        // Explicit class, so the broadcast goes to this provider.
        context.sendBroadcast(new Intent(updateBroadcast).setClass(context, DailyLuckWidget.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (updateBroadcast.equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // Looks up all current ids itself, since this broadcast carries none.
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, DailyLuckWidget.class)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, getRemoteView(context, appWidgetId));
        }
    }

    public static RemoteViews getRemoteView(Context context, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dailyluck_widget);
        int style = getStyle(context, appWidgetId);
        int alpha = getAlpha(context, appWidgetId);
        // Alpha goes into the top byte of an ARGB color: alpha 128 on white gives 0x80FFFFFF, on
        // black 0x80000000.
        views.setInt(R.id.fl_widget, "setBackgroundColor", (alpha << 24) | (style == style_white ? 0xFFFFFF : 0x000000));
        // Dark grey text on white, white text on black.
        int textColor = style == style_white ? 0xFF333333 : 0xFFFFFFFF;
        int[] ids = { R.id.tv_conclusion_title, R.id.tv_subscript, R.id.tv_constellation_title, R.id.tv_luck_num_title,
                R.id.tv_direction_title, R.id.tv_luck_color_title };
        for (int id : ids) {
            views.setTextColor(id, textColor);
        }

        Intent intent = new Intent(context, AcDailyLuck.class);
        Member member = getMember(context);
        // The cached reading comes first; getTodayDailyLuck is asked only when there is none.
        DailyLuckInfo info = null;
        if (member != null) {
            intent.putExtra("memberID", member.id);
            info = member.getCacheTodayDailyLuck(context);
            if (info == null) {
                info = member.getTodayDailyLuck(context);
            }
        }
        // The widget id as request code keeps a separate PendingIntent per widget, and
        // FLAG_UPDATE_CURRENT refreshes its memberID extra.
        views.setOnClickPendingIntent(R.id.fl_widget, PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // With no reading, or no member, the fields are blanked and the subscript shows the
        // member's name or an add-member prompt.
        if (info == null) {
            views.setTextViewText(R.id.tv_conclusion_title, "--");
            views.setTextViewText(R.id.tv_subscript, MyUtil.TranslateChar(member == null ? "点击添加成员" : member.name, context));
            views.setTextViewText(R.id.tv_constellation_title, "");
            views.setTextViewText(R.id.tv_luck_num_title, "");
            views.setTextViewText(R.id.tv_direction_title, "");
            views.setTextViewText(R.id.tv_luck_color_title, "");
            return views;
        }
        // The conclusion grade is looked up by enum name, the same key the chart views use.
        views.setTextViewText(R.id.tv_conclusion_title, String.valueOf(info.gradeMap.get(AcDailyLuck.attribute.conclusion.name())));
        views.setTextViewText(R.id.tv_subscript, MyUtil.TranslateChar(member.name + " 今日综合指数", context));
        views.setTextViewText(R.id.tv_constellation_title, MyUtil.TranslateChar("速配星座：" + info.lover, context));
        views.setTextViewText(R.id.tv_luck_num_title, MyUtil.TranslateChar("幸运数字：" + info.number, context));
        views.setTextViewText(R.id.tv_direction_title, MyUtil.TranslateChar("财运方位：" + info.location, context));
        views.setTextViewText(R.id.tv_luck_color_title, MyUtil.TranslateChar("幸运颜色：" + info.color, context));
        return views;
    }

    /** 每日运势界面所选的成员，没有时为第一个成员，一个都没有时为 null */
    private static Member getMember(Context context) {
        List<Member> members = DailyLuckData.getDefaultUserAll(context);
        String id = AcDailyLuck.getSelectMember(context);
        // The stored selection is matched by id; an id matching no member falls back to the first
        // one.
        for (Member m : members) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return members.isEmpty() ? null : members.get(0);
    }

    public static void setStyle(Context context, int appWidgetId, int style, int alpha) {
        // One shared file; keys are the field name plus the widget id, e.g. style42 and alpha42.
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        editor.putInt("style" + appWidgetId, style);
        editor.putInt("alpha" + appWidgetId, alpha);
        // commit writes synchronously, so the values are in place before the caller rebuilds the
        // view.
        editor.commit();
    }

    public static int getStyle(Context context, int appWidgetId) {
        // A widget with nothing saved defaults to black.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt("style" + appWidgetId, style_black);
    }

    /** 底色的不透明度 0-255，默认 128 */
    public static int getAlpha(Context context, int appWidgetId) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt("alpha" + appWidgetId, 128);
    }
}
