/*
 * Picks a lucky color and clothing advice from a raw resource, keeping only the rows whose element
 * column equals the requested ElementType's toString.
 */
package fenmevia.today;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import fate.power.ElementType;
import fenmevia.fate.RawItems;

/** 幸运色：raw 里按五行列出颜色与衣着建议 */
public class TodayColor {
	public static class ColorInfo {
		public String color;
		public String clothes;
	}

	/** 该五行的第 index 种颜色（循环取） */
	public static ColorInfo getColorInfo(ElementType element, int index, int rawResId, Context context) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : RawItems.read(context, rawResId)) {
			if (element.toString().equals(item.get("element"))) {
				rows.add(item);
			}
		}
		ColorInfo info = new ColorInfo();
		// The index wraps; for example, with 3 matching rows an index of 7 picks row 1. With no
		// matching rows the size is 0 and the modulo throws ArithmeticException.
		Map<String, String> row = rows.get(index % rows.size());
		info.color = row.get("color");
		info.clothes = row.get("clothes");
		return info;
	}
}
