/*
 * Computes the life-palace branch from the lunar month and hour, then copies five values from the
 * raw row whose gong attribute names that branch.
 */
package fenmevia.fate;

import android.content.Context;

import java.util.Date;
import java.util.Map;

import fenmevia.calendar.XEightUtils;

/**
 * 命宫：以寅宫起正月，顺数至生月，再由生月宫起子时，逆数至生时。
 */
public class GongUtils {
	/** lunar 为年月日时为农历的 Date */
	public static GongInfoDetail getGongInfoDetail(Date lunar, int rawResId, Context context) {
		int hourZhi = (CalUtils.getHour(lunar) + 1) / 2 % 12;
		// Month 1 at 子 hour gives 2, 寅; month 3 at 午 (6) gives -2, which wraps to 10, 戌.
		int gong = ((2 + CalUtils.getMonth(lunar) - 1 - hourZhi) % 12 + 12) % 12;
		GongInfoDetail info = new GongInfoDetail();
		info.Gong = String.valueOf(XEightUtils.ZHI.charAt(gong));
		// The last matching row wins; without one all values stay 0.
		for (Map<String, String> item : RawItems.read(context, rawResId)) {
			if (info.Gong.equals(item.get("gong"))) {
				info.MoneyTop = Integer.parseInt(item.get("moneytop"));
				info.LoveTop = Integer.parseInt(item.get("lovetop"));
				info.StudyTop = Integer.parseInt(item.get("studytop"));
				info.CareerTop = Integer.parseInt(item.get("careertop"));
				info.ChildrenTop = Integer.parseInt(item.get("childrentop"));
			}
		}
		return info;
	}
}
