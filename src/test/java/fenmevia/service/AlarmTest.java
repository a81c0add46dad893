/*
 * Checks the daily-luck alarm cycle. Two members are stored, only one with isPush set, and the
 * stored update time is set an hour in the past. startAlarm must schedule the alarm at that stored
 * time. Running AlarmReceiver must then fill a seven-day cache for the member, move the update
 * time about a day ahead and reschedule the alarm there. It must also post exactly one
 * notification, for the push member.
 */
package fenmevia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.ui.dailyluck.DailyLuckData;
import fenmevia.ui.dailyluck.DailyLuckData.Member;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Builds a member born 6 May 1990 at 08:00 (Date counts years from 1900 and months from 0) and
	 * stores it with addOrUpdateMember before returning it.
	 */
	private Member member(String id, String name, boolean isPush) {
		Member m = new Member();
		m.id = id;
		m.name = name;
		m.birthday = new Date(90, 4, 6, 8, 0);
		m.gender = 1;
		m.portraitUrl = "";
		m.isPush = isPush;
		DailyLuckData.addOrUpdateMember(ctx, m);
		return m;
	}

	@Test
	public void dailyUpdateComputesTheDaysNotifiesPushMembersAndSchedulesTomorrow() {
		Member pushed = member("p", "阿推", true);
		member("q", "阿静", false);
		// One hour before now, so the update is already due when the receiver runs.
		long due = System.currentTimeMillis() - 60 * 60 * 1000;
		ctx.getSharedPreferences("dailyLuckData", Context.MODE_PRIVATE).edit().putLong("updateTime", due).commit();
		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		Alarm.startAlarm(ctx);
		assertEquals(due, shadowOf(am).getNextScheduledAlarm().getTriggerAtMs());

		new Alarm.AlarmReceiver().onReceive(ctx, new Intent());
		assertEquals(7, pushed.getCacheDailyLuckData(ctx, new Date(due), 7).size());
		long next = DailyLuckData.getDailyLuckUpdateTime(ctx).getTime();
		// The one-hour delta lets the new time sit anywhere within an hour of due plus exactly one
		// day.
		assertEquals(due + 24 * 60 * 60 * 1000, next, 60 * 60 * 1000);
		assertEquals(next, shadowOf(am).peekNextScheduledAlarm().getTriggerAtMs());
		List<Notification> shown = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Only the isPush member is notified; the other member adds no notification.
		assertEquals(1, shown.size());
		assertEquals("阿推的今日运势", shadowOf(shown.get(0)).getContentTitle().toString());
		assertTrue(shadowOf(shown.get(0)).getContentText().toString()
				.startsWith("综合指数" + pushed.getCacheTodayDailyLuck(ctx).gradeMap.get("conclusion") + "%"));
	}
}
