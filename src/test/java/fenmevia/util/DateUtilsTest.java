/*
 * Checks the text labels of DateUtils, solar and lunar, each ending with the 时辰 name. It also
 * checks the round trip between a solar Date and a Date holding lunar fields, a leap-month
 * conversion, and adding and counting days.
 */
package fenmevia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
	@Test
	public void labelsAndConversions() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The year counts from 1900 and the month from 0, so this Date is the 1990年1月27日 of the
		// first label.
		Date birthday = new Date(90, 0, 27, 0, 0);
		assertEquals("1990年1月27日 00:00子时", DateUtils.getDesDate(ctx, birthday));
		assertEquals("1990年正月初一 00:00子时", DateUtils.getDesLunarDate(ctx, birthday));
		assertEquals("1989年十二月初一 14:00未时", DateUtils.getDesLunarDate(ctx, new Date(89, 11, 28, 14, 0)));
		// 农历字段 1990-01-01 00 时 <-> 公历 1990-01-27
		Date lunar = DateUtils.toLunarDate(birthday);
		// toLunarDate keeps the milliseconds of "now"
		assertEquals(new Date(90, 0, 1, 0, 0).getTime() / 1000, lunar.getTime() / 1000);
		// This equality needs toSolarDate to drop the milliseconds carried by lunar, since
		// birthday has none.
		assertEquals(birthday, DateUtils.toSolarDate(lunar));
		// 2017 闰六月初一
		assertEquals(new Date(117, 6, 23, 0, 0), DateUtils.toSolarDate(new Date(117, 5, 1, 0, 0), true));
		// Seven days added and then counted back gives 7.
		assertEquals(7, DateUtils.daysBetween(birthday, DateUtils.addDays(birthday, 7)));
	}
}
