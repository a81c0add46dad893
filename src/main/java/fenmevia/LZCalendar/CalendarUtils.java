package fenmevia.LZCalendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import fenmevia.calendar.XDate;

/**
 * Almanac helpers for ParseCalendar: the lunar date of a solar day, its stem-branch, its lucky
 * hours and lucky direction.
 */
public class CalendarUtils {
	private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
	private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
	private static final String ANIMAL = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
	/** The common yi/ji items kept when easy_yiji is not 0. */
	private static final List<String> EASY = Arrays.asList("祭祀", "祈福", "出行", "嫁娶", "订盟", "纳采",
			"会亲友", "开市", "交易", "纳财", "入宅", "移徙", "动土", "破土", "安葬", "入学", "沐浴", "扫舍");

	/** Lunar month, day, stem-branch year and animal, e.g. "01月01 丁酉年 鸡" for 2017-01-28. */
	public static String getLunar(int year, int month, int day) {
		XDate x = new XDate(new GregorianCalendar(year, month - 1, day).getTime());
		int cycle = x.getYear() - 4;
		return (x.isLeapMonth() ? "闰" : "") + String.format("%02d月%02d ", x.getMonth(), x.getDay())
				+ GAN.charAt(cycle % 10) + ZHI.charAt(cycle % 12) + "年 " + ANIMAL.charAt(cycle % 12);
	}

	/** easy_yiji 0 keeps every item; otherwise only the common ones. */
	public static List<EventInfo> getEasyList(List<EventInfo> list, int easy_yiji, Context context) {
		if (easy_yiji == 0) return list;
		List<EventInfo> easy = new ArrayList<EventInfo>();
		for (EventInfo e : list) {
			if (EASY.contains(e.des)) easy.add(e);
		}
		return easy;
	}

	/** The stem-branch of a solar day (1949-10-01 was 甲子). */
	public static String getOldDay(int year, int month, int day) {
		long days = (new GregorianCalendar(year, month - 1, day).getTimeInMillis()
				- new GregorianCalendar(1949, 9, 1).getTimeInMillis() + 43200000L) / 86400000L;
		int n = (int) (((days % 60) + 60) % 60);
		return "" + GAN.charAt(n % 10) + ZHI.charAt(n % 12);
	}

	/** The six yellow-path hours of the day, e.g. "子时", from the day's branch. */
	public static String[] getLuckTime(int year, int month, int day) {
		int branch = ZHI.indexOf(getOldDay(year, month, day).charAt(1));
		// 青龙 starts at 申 on 子/午 days, at 戌 on 丑/未 days, and so on two branches further.
		int start = (8 + (branch % 6) * 2) % 12;
		int[] good = {0, 1, 4, 5, 7, 10};
		String[] hours = new String[good.length];
		for (int i = 0; i < good.length; i++) {
			hours[i] = ZHI.charAt((start + good[i]) % 12) + "时";
		}
		return hours;
	}

	/** The direction of the god of joy for a day's stem-branch. */
	public static String getLuckPosition(String oldDay) {
		String[] pos = {"东北", "西北", "西南", "正南", "东南"};
		return pos[GAN.indexOf(oldDay.charAt(0)) % 5];
	}
}
