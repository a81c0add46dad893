/*
 * Runs a self-renewing chain of one-shot RTC_WAKEUP alarms at the update time held by
 * DailyLuckData, and startAlarm begins the chain. Each firing refreshes the data, notifies every
 * member who has push enabled and refreshes the widget. It then schedules the next alarm, so the
 * chain continues only while each run reschedules.
 */
package fenmevia.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.AcDailyLuck;
import fenmevia.ui.dailyluck.DailyLuckData;
import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.ui.dailyluck.DailyLuckData.Member;
import fenmevia.ui.dailyluck.DailyLuckWidget;
import fenmevia.util.MyUtil;

/**
 * 每日运势的定时更新：在 DailyLuckData 的更新时间叫醒 AlarmReceiver，它算好各成员的七日运势，
 * 给开了推送的成员发一条今日运势的通知，刷新小插件，再约下一次。
 */
public class Alarm {
	/** 更新失败（更新时间没往后挪）时，隔这么久再试 */
	private static final long retryDelay = 60 * 60 * 1000;

	public static void startAlarm(Context context) {
		schedule(context, DailyLuckData.getDailyLuckUpdateTime(context).getTime());
	}

	private static void schedule(Context context, long time) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a new schedule
		// replaces any pending alarm rather than adding a second one.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, time, pi);
	}

	public static class AlarmReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			DailyLuckData.updateDailyLuck(context);
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			for (Member member : DailyLuckData.getMemberAll(context)) {
				if (!member.isPush) {
					continue;
				}
				// Today's cached result is preferred and computed only when absent; a member with
				// neither is skipped without a notification.
				DailyLuckInfo info = member.getCacheTodayDailyLuck(context);
				if (info == null) {
					info = member.getTodayDailyLuck(context);
				}
				if (info == null) {
					continue;
				}
				Intent open = new Intent(context, AcDailyLuck.class);
				open.putExtra("memberID", member.id);
				open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The text shows the conclusion grade, the matching sign, the lucky number and the
				// lucky color; TranslateChar below is applied to both the title and this text.
				String text = "综合指数" + info.gradeMap.get(AcDailyLuck.attribute.conclusion.name()) + "%，速配星座" + info.lover
						+ "，幸运数字" + info.number + "，幸运颜色" + info.color;
				Notification notification = new Notification.Builder(context)
						.setSmallIcon(R.drawable.ic_app_logo)
						.setContentTitle(MyUtil.TranslateChar(member.name + "的今日运势", context))
						.setContentText(MyUtil.TranslateChar(text, context))
						.setAutoCancel(true)
						.setContentIntent(PendingIntent.getActivity(context, member.id.hashCode(), open,
								PendingIntent.FLAG_UPDATE_CURRENT))
						.getNotification();
				// The member id's hash is both the request code and the notification id, so each
				// member keeps one notification that the next run replaces.
				nm.notify(member.id.hashCode(), notification);
			}
			DailyLuckWidget.update(context);
			long next = DailyLuckData.getDailyLuckUpdateTime(context).getTime();
			// If updating did not push the update time past now, the retry comes one hour later
			// instead of firing again at once in a tight loop.
			schedule(context, next > System.currentTimeMillis() ? next : System.currentTimeMillis() + retryDelay);
		}
	}
}
