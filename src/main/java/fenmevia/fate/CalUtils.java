/*
 * Reads one field of a Date through a fresh Calendar in the default time zone, so results follow
 * the device zone; EightUtils and GongUtils read lunar-field Dates through it.
 */
package fenmevia.fate;

import java.util.Calendar;
import java.util.Date;

public class CalUtils {
	public static int getYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	/** 1-12 */
	public static int getMonth(Date date) {
		return get(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	/** 0-23 */
	public static int getHour(Date date) {
		return get(date, Calendar.HOUR_OF_DAY);
	}

	private static int get(Date date, int field) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(field);
	}
}
