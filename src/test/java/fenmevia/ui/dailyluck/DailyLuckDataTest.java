/*
 * Tests DailyLuckData storage directly. It covers the per-day luck cache, which matches on
 * birthday and gender; member records, which are keyed by id; and the daily update time kept in
 * the "dailyLuckData" preferences.
 */
package fenmevia.ui.dailyluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.ui.dailyluck.DailyLuckData.Member;

@RunWith(RobolectricTestRunner.class)
public class DailyLuckDataTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final Date birthday = new Date(90, 4, 6, 8, 0);

	@Test
	public void sevenDaysAreCachedAndAGapStartsAtTheAskedDay() {
		// 30 January 2025 at 15:00, because the Date constructor counts the year from 1900 and the
		// month from 0.
		Date start = new Date(125, 0, 30, 15, 0);
		assertEquals(0, DailyLuckData.getCacheDailyLuckData(ctx, start, 1, birthday, 7).size());
		List<DailyLuckInfo> days = DailyLuckData.getData(ctx, start, birthday, 1, 7);
		assertEquals(7, days.size());
		// The seventh day is the start plus six days, 30 January + 6 = 5 February, with 15:00
		// kept.
		assertEquals(new Date(125, 1, 5, 15, 0), days.get(6).date);
		List<DailyLuckInfo> cached = DailyLuckData.getCacheDailyLuckData(ctx, start, 1, birthday, 7);
		assertEquals(7, cached.size());
		// Dates read back from the cache have no time of day, as the midnight Date shows.
		assertEquals(new Date(125, 1, 5), cached.get(6).date);
		assertEquals(days.get(3).gradeMap, cached.get(3).gradeMap);
		assertEquals(days.get(3).lover, cached.get(3).lover);
		// 其他生日或性别不共用缓存；缺了第一天整段不算
		assertEquals(0, DailyLuckData.getCacheDailyLuckData(ctx, start, 0, birthday, 7).size());
		// A run that starts on 29 January, which is not cached, returns nothing, even though the
		// six days after it are cached.
		assertEquals(0, DailyLuckData.getCacheDailyLuckData(ctx, new Date(125, 0, 29), 1, birthday, 7).size());
		// Starting on 31 January returns the cached days up to 5 February, which is six days. 6
		// February is missing.
		assertEquals(6, DailyLuckData.getCacheDailyLuckData(ctx, new Date(125, 0, 31), 1, birthday, 7).size());
		// getData fills the missing day and returns all seven.
		assertEquals(7, DailyLuckData.getData(ctx, new Date(125, 0, 31), birthday, 1, 7).size());
	}

	@Test
	public void membersAreAddedEditedAndRemovedById() {
		Member m = new Member();
		m.id = "1";
		m.name = "甲";
		m.birthday = birthday;
		m.gender = 0;
		m.portraitUrl = "/sdcard/a.jpg";
		m.isLunar = true;
		DailyLuckData.addOrUpdateMember(ctx, m);
		m.name = "乙";
		// Saving again with the same id replaces the record instead of adding a second one.
		DailyLuckData.addOrUpdateMember(ctx, m);
		List<Member> all = DailyLuckData.getMemberAll(ctx);
		assertEquals(1, all.size());
		assertEquals("乙", all.get(0).name);
		assertEquals(birthday, all.get(0).birthday);
		assertEquals("/sdcard/a.jpg", all.get(0).portraitUrl);
		assertTrue(all.get(0).isLunar);
		// 没有生日的成员不写入
		Member none = new Member();
		none.id = "2";
		// A member with no birthday is not written, so the count stays at 1.
		DailyLuckData.addOrUpdateMember(ctx, none);
		assertEquals(1, DailyLuckData.getMemberAll(ctx).size());
		DailyLuckData.removeMember(ctx, all.get(0));
		assertEquals(0, DailyLuckData.getMemberAll(ctx).size());
	}

	@Test
	public void updateTimeMovesToTheNextDayOnlyWhenDue() {
		Calendar later = Calendar.getInstance();
		later.add(Calendar.HOUR_OF_DAY, 2);
		ctx.getSharedPreferences("dailyLuckData", Context.MODE_PRIVATE).edit().putLong("updateTime", later.getTimeInMillis()).commit();
		// An update time two hours in the future is not due yet, so updateDailyLuck leaves it
		// unchanged.
		DailyLuckData.updateDailyLuck(ctx);
		assertEquals(later.getTime(), DailyLuckData.getDailyLuckUpdateTime(ctx));

		Calendar due = Calendar.getInstance();
		due.add(Calendar.HOUR_OF_DAY, -2);
		ctx.getSharedPreferences("dailyLuckData", Context.MODE_PRIVATE).edit().putLong("updateTime", due.getTimeInMillis()).commit();
		// A time two hours in the past is due, so it moves to a future time with the same hour and
		// minute.
		DailyLuckData.updateDailyLuck(ctx);
		Calendar next = Calendar.getInstance();
		next.setTime(DailyLuckData.getDailyLuckUpdateTime(ctx));
		assertTrue(next.getTimeInMillis() > System.currentTimeMillis());
		assertEquals(due.get(Calendar.HOUR_OF_DAY), next.get(Calendar.HOUR_OF_DAY));
		assertEquals(due.get(Calendar.MINUTE), next.get(Calendar.MINUTE));
		// 没存过（或离现在超过一天）时另选今天的一个时刻
		ctx.getSharedPreferences("dailyLuckData", Context.MODE_PRIVATE).edit().putLong("updateTime", 1000L).commit();
		Calendar fresh = Calendar.getInstance();
		fresh.setTime(DailyLuckData.getDailyLuckUpdateTime(ctx));
		assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), fresh.get(Calendar.DAY_OF_YEAR));
	}
}
