/*
 * Converts between solar dates and lunar dates in 1900-2100 by counting days from a fixed base
 * Julian Day Number: the constructor walks lunar years and months forward from that base, and
 * getSolarDate sums them back and converts with fromJdn. monthDays and yearDays read lengths from
 * LUNAR_INFO, and a leap month always follows the regular month of the same number.
 */
package fenmevia.calendar;

import java.util.Calendar;
import java.util.Date;

/**
 * 农历日期：由公历时间换算出农历年月日（1900-2100），并可由农历换回公历。
 */
public class XDate {
	/**
	 * 1900-2100 年的农历年表：低 4 位为闰月（0 为无），第 4-15 位为 1-12 月大小（1 为 30 天），
	 * 第 16 位为闰月大小。
	 */
	private static final int[] LUNAR_INFO = { 0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554,
			0x056a0, 0x09ad0, 0x055d2, 0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2,
			0x095b0, 0x14977, 0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2,
			0x04970, 0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, 0x06ca0,
			0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, 0x0aea6, 0x0ab50,
			0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, 0x096d0, 0x04dd5, 0x04ad0,
			0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, 0x095b0, 0x049b0, 0x0a974, 0x0a4b0,
			0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, 0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50,
			0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, 0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0,
			0x0abb7, 0x025d0, 0x092d0, 0x0cab5, 0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0,
			0x15176, 0x052b0, 0x0a930, 0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260,
			0x0ea65, 0x0d530, 0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520,
			0x0dd45, 0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, 0x0a2e0,
			0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, 0x052d0, 0x0a9b8,
			0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, 0x0b273, 0x06930, 0x07337,
			0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, 0x0e968, 0x0d520, 0x0daa0, 0x16aa6,
			0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, 0x0d520 };
	public static final int MIN_YEAR = 1900;
	public static final int MAX_YEAR = 2100;
	/** 农历 1900 年正月初一 = 公历 1900-01-31 的儒略日数 */
	private static final int BASE_JDN = 2415051;
	private static final String[] MONTH_NAMES = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	private static final String[] DAY_NAMES = { "初", "十", "廿", "三" };
	private static final String[] NUM = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	private int year, month, day, hour;
	private boolean leap;
	private Calendar solar;

	public XDate(Date solarDate) {
		solar = Calendar.getInstance();
		solar.setTime(solarDate);
		hour = solar.get(Calendar.HOUR_OF_DAY);
		// offset counts days since lunar 1900-01-01, so the walk below supports only solar dates
		// from 1900-01-31 on.
		int offset = toJdn(solar.get(Calendar.YEAR), solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH))
				- BASE_JDN;
		int y = MIN_YEAR;
		// Whole lunar years are removed until the rest fits in year y, leaving offset as the
		// zero-based day within that year.
		while (y < MAX_YEAR && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		year = y;
		int leapMonth = getLeapMonth(y);
		for (int m = 1; m <= 12; m++) {
			int days = monthDays(y, m, false);
			if (offset < days) {
				month = m;
				break;
			}
			offset -= days;
			// The leap month is tried right after its regular month, the same order getSolarDate
			// uses when summing back.
			if (m == leapMonth) {
				days = monthDays(y, m, true);
				if (offset < days) {
					month = m;
					leap = true;
					break;
				}
				offset -= days;
			}
		}
		// The remainder is zero-based, so a month's first day yields day 1.
		day = offset + 1;
	}

	public int getYear() {
		return year;
	}

	/** 农历月 1-12 */
	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public boolean isLeapMonth() {
		return leap;
	}

	/** "一".."十二" */
	public String getLunarMonth() {
		return MONTH_NAMES[month - 1];
	}

	/** "初一".."三十" */
	public String getLunarDay() {
		if (day == 10) {
			return "初十";
		}
		if (day == 20) {
			return "二十";
		}
		if (day == 30) {
			return "三十";
		}
		// Tens pick the prefix and units the digit, so 15 gives 十五 and 21 gives 廿一; 10 and 20 are
		// handled above because this rule would give 十十 and 廿十.
		return DAY_NAMES[day / 10] + NUM[day % 10];
	}

	Calendar getSolar() {
		return solar;
	}

	/** 农历日转公历，该日不存在时返回 null */
	public static Date getSolarDate(int lunarYear, int lunarMonth, int lunarDay, int hour, boolean isLeapMonth) {
		if (lunarYear < MIN_YEAR || lunarYear > MAX_YEAR || lunarMonth < 1 || lunarMonth > 12 || lunarDay < 1
				|| (isLeapMonth && getLeapMonth(lunarYear) != lunarMonth)
				|| lunarDay > monthDays(lunarYear, lunarMonth, isLeapMonth)) {
			return null;
		}
		int offset = 0;
		// Days of all earlier lunar years are summed, then earlier months, counting a leap month
		// that falls before lunarMonth.
		for (int y = MIN_YEAR; y < lunarYear; y++) {
			offset += yearDays(y);
		}
		int leapMonth = getLeapMonth(lunarYear);
		for (int m = 1; m < lunarMonth; m++) {
			offset += monthDays(lunarYear, m, false);
			if (m == leapMonth) {
				offset += monthDays(lunarYear, m, true);
			}
		}
		// A leap month follows its regular month, so the regular one is added before counting into
		// the leap month.
		if (isLeapMonth) {
			offset += monthDays(lunarYear, lunarMonth, false);
		}
		// Example: lunar 1900-01-01 gives offset 0 and the JDN BASE_JDN, solar 1900-01-31.
		int[] ymd = fromJdn(BASE_JDN + offset + lunarDay - 1);
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(ymd[0], ymd[1] - 1, ymd[2], hour, 0, 0);
		return c.getTime();
	}

	public static boolean isLunarMonth30(int year, int month, boolean isLeapMonth) {
		return monthDays(year, month, isLeapMonth) == 30;
	}

	/** 闰几月，0 为无闰月 */
	public static int getLeapMonth(int year) {
		return LUNAR_INFO[year - MIN_YEAR] & 0xf;
	}

	private static int monthDays(int year, int month, boolean isLeapMonth) {
		// year must lie in MIN_YEAR..MAX_YEAR because it indexes LUNAR_INFO by year - MIN_YEAR.
		int info = LUNAR_INFO[year - MIN_YEAR];
		if (isLeapMonth) {
			return (info & 0x10000) != 0 ? 30 : 29;
		}
		// Month 1 tests bit 0x8000 and month 12 bit 0x10; the leap case reads 0x10000 whatever
		// month is passed, which lets yearDays pass 0.
		return (info & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	private static int yearDays(int year) {
		int sum = 0;
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(year, m, false);
		}
		return getLeapMonth(year) == 0 ? sum : sum + monthDays(year, 0, true);
	}

	/** 公历日期的儒略日数 */
	static int toJdn(int y, int m, int d) {
		// a is 1 for January and February, so the year is counted from March and a leap day falls
		// at its end; 2000-01-01 gives 2451545.
		int a = (14 - m) / 12;
		int yy = y + 4800 - a;
		int mm = m + 12 * a - 3;
		return d + (153 * mm + 2) / 5 + 365 * yy + yy / 4 - yy / 100 + yy / 400 - 32045;
	}

	private static int[] fromJdn(int jdn) {
		// Inverse of toJdn: b counts centuries and d years within one, and m/10 is 1 for January
		// and February, counting them in the following year.
		int a = jdn + 32044;
		int b = (4 * a + 3) / 146097;
		int c = a - 146097 * b / 4;
		int d = (4 * c + 3) / 1461;
		int e = c - 1461 * d / 4;
		int m = (5 * e + 2) / 153;
		return new int[] { 100 * b + d - 4800 + m / 10, m + 3 - 12 * (m / 10), e - (153 * m + 2) / 5 + 1 };
	}
}
