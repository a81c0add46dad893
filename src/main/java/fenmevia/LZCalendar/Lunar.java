/*
 * Wraps XDate to re-express a solar instant as a Date whose calendar fields hold lunar values.
 */
package fenmevia.LZCalendar;

import java.util.Calendar;
import java.util.Date;

import fenmevia.calendar.XDate;

/**
 * 公历时间对应的农历，以“农历字段”的 Date 给出（年月日时为农历，月份从 0 起）。
 */
public class Lunar {
	private Date solar;

	public Lunar(Date solar) {
		this.solar = solar;
	}

	public Date getChineseCalendar() {
		XDate xd = new XDate(solar);
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month is shifted to Calendar's 0-based form; the leap flag and the minutes are not
		// kept.
		c.set(xd.getYear(), xd.getMonth() - 1, xd.getDay(), xd.getHour(), 0);
		return c.getTime();
	}
}
