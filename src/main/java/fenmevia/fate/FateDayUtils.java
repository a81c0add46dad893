/*
 * Runs KeyElement on the four pillars of a lunar-field Date and joins the vital element first,
 * then the favourable ones, giving two characters for a weak chart and three for a strong one.
 */
package fenmevia.fate;

import android.content.Context;

import java.util.Date;

import fate.power.ElementType;
import fate.power.FateKeyInfo;
import fate.power.KeyElement;

public class FateDayUtils {
	/** 用神与喜神的五行，如“水木” */
	public static String GetPositiveElements(Date lunar, Context context) {
		FateKeyInfo info = KeyElement.GetFateKeyInfo(EightUtils.getChineseYear(lunar, context),
				EightUtils.getChineseMonth(lunar, context), EightUtils.getChineseDay(lunar),
				EightUtils.getChineseHour(lunar));
		String s = info.VitalElement.toString();
		for (ElementType t : info.PositiveElements) {
			s += t;
		}
		return s;
	}
}
