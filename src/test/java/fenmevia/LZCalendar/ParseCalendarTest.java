/*
 * Robolectric test of the almanac lookup. It first builds the database from sixteen raw chunks
 * through CopyDB, then checks one full day's reading from ParseCalendar.GetResult, the shorter
 * list for the next day, two CalendarUtils conversions, and a date that is not in the table.
 */
package fenmevia.LZCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import fenmevia.qiming.R;
import fenmevia.utilies.Utilities;

@RunWith(RobolectricTestRunner.class)
public class ParseCalendarTest {
	@Test
	public void almanacDay() {
		Context c = RuntimeEnvironment.getApplication();
		// The ids are concatenated in this order, so their order is the byte order of the database
		// file.
		Utilities.CopyDB(new int[]{R.raw.one_name_super1, R.raw.one_name_super2, R.raw.one_name_super3, R.raw.one_name_super4,
				R.raw.one_name_super5, R.raw.one_name_super6, R.raw.one_name_super7, R.raw.one_name_super8, R.raw.one_name_super9,
				R.raw.one_name_super10, R.raw.one_name_super11, R.raw.one_name_super12, R.raw.one_name_super13,
				R.raw.one_name_super14, R.raw.one_name_super15, R.raw.one_name_super16}, c);

		// Spring Festival 2017, an 乙卯 day.
		LunarInfo day = ParseCalendar.GetResult(2017, 1, 28, 0, c);
		assertEquals("2017-01-28", day.modernString);
		assertEquals("01月01 丁酉年 鸡", day.lunarString);
		assertEquals("鸡", day.badAnimal);
		assertEquals("西", day.badPosition);
		assertEquals(4, day.goodList.size());
		assertEquals("动土", day.badList.get(0).des);
		assertEquals(Arrays.asList("寅时", "卯时", "午时", "未时", "酉时", "子时"), day.luckyTime);
		assertEquals("西北", day.luckyPosition);

		// The easy list keeps only the common items: 开仓 and 出货财 go.
		List<EventInfo> bad = ParseCalendar.GetResult(2017, 1, 29, 1, c).badList;
		assertEquals(0, bad.size());
		// 2017-07-23 falls in the leap sixth month, which the string marks with a 闰 prefix.
		assertEquals("闰06月01 丁酉年 鸡", CalendarUtils.getLunar(2017, 7, 23));
		assertEquals("甲子", CalendarUtils.getOldDay(1949, 10, 1));

		// A day the table lacks keeps only its date.
		LunarInfo none = ParseCalendar.GetResult(2017, 2, 1, 0, c);
		assertEquals("2017-02-01", none.modernString);
		assertNull(none.badAnimal);
	}
}
