/*
 * Computes the four pillars from an XDate's solar Calendar: year and month come from the sun's
 * longitude through monthIndex, the day from the Julian Day Number modulo 60 and the hour from the
 * clock hour; ganZhi and mod turn indices into stem-branch pairs.
 */
package fenmevia.calendar;

import android.content.Context;

import java.util.Calendar;

/**
 * 四柱八字：年柱以立春为界，月柱以节气（节）为界，日柱按六十甲子连续计日，时柱按时辰。
 * 出生时间按北京时间计。
 */
public class XEightUtils {
	public static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	public static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";

	public static String getChineseYear(XDate xd, Context context) {
		return ganZhi(pillarYear(xd.getSolar()) - 4);
	}

	public static String getChineseMonth(XDate xd, Context context) {
		Calendar c = xd.getSolar();
		int m = monthIndex(c);
		int yearGan = mod(pillarYear(c) - 4, 10);
		// A 甲 year (0) starts its 寅 month with 丙 (2), each later month adds one stem, and m+2
		// moves index 0 to 寅.
		int gan = mod(yearGan * 2 + 2 + m, 10);
		return "" + GAN.charAt(gan) + ZHI.charAt((m + 2) % 12);
	}

	public static String getChineseDay(XDate xd) {
		return ganZhi(dayIndex(xd.getSolar()));
	}

	public static String getChineseHour(XDate xd) {
		Calendar c = xd.getSolar();
		// 23:00 and 00:00 both give 子 (0) and 01:00 gives 丑; a 甲 day's 子 hour is 甲子.
		int zhi = (c.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
		int dayGan = dayIndex(c) % 10;
		return "" + GAN.charAt((dayGan * 2 + zhi) % 10) + ZHI.charAt(zhi);
	}

	private static String ganZhi(int n) {
		return "" + GAN.charAt(mod(n, 10)) + ZHI.charAt(mod(n, 12));
	}

	private static int mod(int a, int b) {
		return ((a % b) + b) % b;
	}

	/** 0 为甲子日 */
	private static int dayIndex(Calendar c) {
		// Example: 2000-01-01 has JDN 2451545, and 2451594 mod 60 is 54, 戊午.
		return mod(XDate.toJdn(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) + 49, 60);
	}

	/** 立春前仍属上一年 */
	private static int pillarYear(Calendar c) {
		int y = c.get(Calendar.YEAR);
		// Only January to June are checked, so a 子 month in December keeps the current year;
		// 2024-01-20, near 300°, is in 丑 and gives 2023.
		return c.get(Calendar.MONTH) < 6 && monthIndex(c) >= 10 ? y - 1 : y;
	}

	/** 0 为寅月（立春起），11 为丑月（小寒起） */
	private static int monthIndex(Calendar c) {
		double lambda = sunLongitude(c);
		// Index 0 starts at 315°: 320° gives 0 (寅) and 300° gives 11 (丑).
		return (int) (mod360(lambda - 315) / 30);
	}

	private static double mod360(double a) {
		return ((a % 360) + 360) % 360;
	}

	/** 太阳视黄经（度），低精度公式，误差约 0.01° */
	private static double sunLongitude(Calendar c) {
		// Subtracting 8 turns Beijing clock hours into universal time before the Julian date is
		// formed.
		double hours = c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) / 60.0 - 8;
		double jd = XDate.toJdn(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)) - 0.5
				+ hours / 24;
		double t = (jd - 2451545.0) / 36525;
		double l0 = 280.46646 + 36000.76983 * t + 0.0003032 * t * t;
		double m = Math.toRadians(357.52911 + 35999.05029 * t - 0.0001537 * t * t);
		double center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * Math.sin(m)
				+ (0.019993 - 0.000101 * t) * Math.sin(2 * m) + 0.000289 * Math.sin(3 * m);
		double omega = Math.toRadians(125.04 - 1934.136 * t);
		return mod360(l0 + center - 0.00569 - 0.00478 * Math.sin(omega));
	}
}
