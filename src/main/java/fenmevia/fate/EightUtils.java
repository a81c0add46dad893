/*
 * Each of the four methods converts the lunar-field Date anew through toXDate before delegating to
 * XEightUtils.
 */
package fenmevia.fate;

import android.content.Context;

import java.util.Date;

import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;

/**
 * 四柱八字，参数是年月日时为农历的 Date（非闰月），先换回公历再排。
 */
public class EightUtils {
	public static String getChineseYear(Date lunar, Context context) {
		return XEightUtils.getChineseYear(toXDate(lunar), context);
	}

	public static String getChineseMonth(Date lunar, Context context) {
		return XEightUtils.getChineseMonth(toXDate(lunar), context);
	}

	public static String getChineseDay(Date lunar) {
		return XEightUtils.getChineseDay(toXDate(lunar));
	}

	public static String getChineseHour(Date lunar) {
		return XEightUtils.getChineseHour(toXDate(lunar));
	}

	private static XDate toXDate(Date lunar) {
		// The Date's fields, read in the default zone, are the lunar year, month, day and hour;
		// the leap flag is always false.
		int y = CalUtils.getYear(lunar), m = CalUtils.getMonth(lunar), d = CalUtils.getDay(lunar);
		Date solar = XDate.getSolarDate(y, m, d, CalUtils.getHour(lunar), false);
		if (solar == null) {
			// 小月没有三十，按该月最后一天算
			solar = XDate.getSolarDate(y, m, d - 1, CalUtils.getHour(lunar), false);
		}
		return new XDate(solar);
	}
}
