/*
 * Maps the last digits of the 天格, 人格 and 地格 numbers to elements and looks up the three-element key
 * in a raw table; the name overload first gets those numbers from FiveUtils.getFiveGe.
 */
package fenmevia.five;

import android.content.Context;

import java.util.Map;

import fenmevia.fate.RawItems;

/**
 * 三才：天格、人格、地格数的尾数定五行（1、2 木，3、4 火，5、6 土，7、8 金，9、0 水），再查三者配置的吉凶。
 */
public class ThreeUtils {
	private static final String ELEMENTS = "水木木火火土土金金水";

	public static ThreeInfo getResult(String surname, String name, int rawResId, Context context) {
		int[] ge = FiveUtils.getFiveGe(surname, name, context);
		return getResult(ge[FiveUtils.TIAN], ge[FiveUtils.REN], ge[FiveUtils.DI], rawResId, context);
	}

	/** 由天格、人格、地格数查三才 */
	public static ThreeInfo getResult(int tian, int ren, int di, int rawResId, Context context) {
		// Example: 天 13, 人 25 and 地 18 end in 3, 5 and 8, giving the key 火土金.
		String key = "" + ELEMENTS.charAt(tian % 10) + ELEMENTS.charAt(ren % 10) + ELEMENTS.charAt(di % 10);
		ThreeInfo info = new ThreeInfo();
		// Every row is checked, so the last matching row wins; with no match both fields stay
		// null.
		for (Map<String, String> item : RawItems.read(context, rawResId)) {
			if (key.equals(item.get("key"))) {
				info.Type = item.get("type");
				info.Explain = item.get("explain");
			}
		}
		return info;
	}
}
