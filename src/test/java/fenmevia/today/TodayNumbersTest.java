/*
 * Checks TodayNumbers for a member born 1990-01-27 on 1 January 2000. Every value type must fall
 * in 40 to 99, and a second instance with the same birth string must give the same money value.
 * The lucky direction, number, colour, explanation and matching sign must agree with the day stems
 * given in the existing comments.
 */
package fenmevia.today;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class TodayNumbersTest {
	@Test
	public void dayOfAMember() {
		// 出生日 1990-01-27 为壬辰日（日主壬水），2000-01-01 为戊午日（六十甲子第 54，双数）
		TodayNumbers tn = new TodayNumbers("1990-01-27 00", false, RuntimeEnvironment.getApplication());
		// Date(100, 0, 1, 9, 0) is 1 January 2000 at 09:00, the day the comment above describes.
		Date day = new Date(100, 0, 1, 9, 0);
		int[] values = new int[ValueType.values().length];
		for (ValueType t : ValueType.values()) {
			values[t.ordinal()] = tn.getTodayValue(day, t);
			assertTrue(values[t.ordinal()] >= 40 && values[t.ordinal()] <= 99);
		}
		// A fresh instance with the same inputs must give the same number, so the value rests on
		// the inputs and not on anything kept by the first instance.
		assertEquals(tn.getTodayValue(day, ValueType.money), new TodayNumbers("1990-01-27 00", false,
				RuntimeEnvironment.getApplication()).getTodayValue(day, ValueType.money));
		// 55 is both the mean and the middle value of 50, 60 and 55, so this case does not tell
		// the two apart.
		assertEquals(55, tn.getConlusion(new int[] { 50, 60, 55 }));
		// 戊日喜神在东南
		assertEquals("东南", tn.getLocation(day));
		// 壬水以金为印：金之数四、九，双数日取四
		assertEquals(4, tn.getLuckyNumber(day));
		TodayColor.ColorInfo color = tn.getColorInfo(day, R.raw.today_color);
		// Either of the two colours passes; the colour itself is the failure message.
		assertTrue(color.color, color.color.equals("白色") || color.color.equals("金色"));
		assertTrue(color.clothes.contains(color.color));
		assertTrue(tn.getExplain(day).startsWith("今日运势"));
		// 1 月 27 日生为水瓶座，速配星座为其三分、六合之座
		assertTrue("双子座 天秤座 白羊座 射手座".contains(tn.getLover(day)));
	}
}
