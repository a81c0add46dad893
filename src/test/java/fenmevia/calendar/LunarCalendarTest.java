/*
 * Checks XDate's solar-to-lunar conversion, its inverse getSolarDate, and the four pillars from
 * XEightUtils and EightUtils. Dates are built in the default time zone with seconds cleared, so
 * they compare equal to what getSolarDate returns. Known festival and leap-month dates anchor the
 * first test, impossible lunar dates must give null, and one test converts every day from
 * 1901-01-01 to 2099-12-31 and back.
 */
package fenmevia.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import fenmevia.LZCalendar.Lunar;
import fenmevia.fate.EightUtils;

public class LunarCalendarTest {
	/**
	 * m is 1-based while Calendar months are 0-based. clear() zeroes the seconds and milliseconds
	 * so that Date equality holds.
	 */
	static Date date(int y, int m, int d, int h, int min) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d, h, min);
		return c.getTime();
	}

	static String eight(XDate x) {
		// Joins year, month, day and hour pillars, two characters each, into an eight-character
		// string.
		return XEightUtils.getChineseYear(x, null) + XEightUtils.getChineseMonth(x, null) + XEightUtils.getChineseDay(x)
				+ XEightUtils.getChineseHour(x);
	}

	@Test
	public void solarToLunarOnKnownDays() {
		XDate sf = new XDate(date(2017, 1, 28, 10, 0));
		// XDate's getYear, getMonth and getDay are lunar numbers: 2017-01-28 10:00 is lunar
		// 2017-1-1, and the hour stays 10.
		assertEquals("2017-1-1 10 一 初一", sf.getYear() + "-" + sf.getMonth() + "-" + sf.getDay() + " " + sf.getHour() + " "
				+ sf.getLunarMonth() + " " + sf.getLunarDay());
		XDate eve = new XDate(date(2017, 1, 27, 10, 0));
		// The day before is lunar 2016-12-30, the last day of the twelfth month.
		assertEquals("2016-12-30 十二 三十", eve.getYear() + "-" + eve.getMonth() + "-" + eve.getDay() + " "
				+ eve.getLunarMonth() + " " + eve.getLunarDay());
		// 2017 闰六月初一 = 2017-07-23, 2020 闰四月初一 = 2020-05-23
		XDate leap = new XDate(date(2017, 7, 23, 0, 0));
		assertTrue(leap.isLeapMonth());
		assertEquals(6, leap.getMonth());
		assertEquals(1, leap.getDay());
		assertFalse(new XDate(date(2017, 7, 22, 0, 0)).isLeapMonth());
		assertEquals(6, XDate.getLeapMonth(2017));
		assertEquals(4, XDate.getLeapMonth(2020));
		assertEquals(0, XDate.getLeapMonth(2019));
		// With the leap flag set, lunar 4/1 of 2020 lands a month after the ordinary fourth
		// month's 4/1.
		assertEquals(date(2020, 5, 23, 8, 0), XDate.getSolarDate(2020, 4, 1, 8, true));
		assertEquals(date(2020, 4, 23, 8, 0), XDate.getSolarDate(2020, 4, 1, 8, false));
		// getChineseCalendar packs the lunar date and hour into a Date and drops the minutes, so
		// 9:30 becomes 9:00.
		assertEquals(date(2017, 1, 1, 9, 0), new Lunar(date(2017, 1, 28, 9, 30)).getChineseCalendar());
	}

	@Test
	public void lunarDaysThatDoNotExist() {
		// The first lunar month of 2017 has 29 days, so day 30 gives null.
		assertFalse(XDate.isLunarMonth30(2017, 1, false));
		assertNull(XDate.getSolarDate(2017, 1, 30, 0, false));
		// 2017's leap month is the sixth, so a leap fifth month does not exist.
		assertNull(XDate.getSolarDate(2017, 5, 1, 0, true));
		assertNull(XDate.getSolarDate(2017, 13, 1, 0, false));
	}

	@Test
	public void everyDayRoundTrips() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(1901, 0, 1, 12, 0);
		while (c.get(Calendar.YEAR) < 2100) {
			XDate x = new XDate(c.getTime());
			// Converting back at hour 12 must reproduce the exact noon Date built by the loop.
			assertEquals(c.getTime(), XDate.getSolarDate(x.getYear(), x.getMonth(), x.getDay(), 12, x.isLeapMonth()));
			c.add(Calendar.DATE, 1);
		}
	}

	@Test
	public void pillarsChangeYearAtStartOfSpring() {
		// 2000-01-01 comes before that year's 立春, so the year pillar is still 己卯.
		assertEquals("己卯丙子戊午戊午", eight(new XDate(date(2000, 1, 1, 12, 0))));
		// 2017 立春: 2月3日 23:34
		assertEquals("丙申辛丑", eight(new XDate(date(2017, 2, 3, 22, 0))).substring(0, 4));
		// One in the morning of February 4 is past the 23:34 term, so both the year pillar and the
		// month pillar change.
		assertEquals("丁酉壬寅", eight(new XDate(date(2017, 2, 4, 1, 0))).substring(0, 4));
		// 农历 2017 正月初一（公历 1 月 28 日）仍在立春前：年柱是丙申
		Date lunar = new Lunar(date(2017, 1, 28, 12, 0)).getChineseCalendar();
		String pillars = EightUtils.getChineseYear(lunar, null) + EightUtils.getChineseMonth(lunar, null)
				+ EightUtils.getChineseDay(lunar) + EightUtils.getChineseHour(lunar);
		assertEquals(eight(new XDate(date(2017, 1, 28, 12, 0))), pillars);
		assertEquals(8, pillars.length());
		assertTrue(pillars.startsWith("丙申"));
	}
}
