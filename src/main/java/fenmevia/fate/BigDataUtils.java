package fenmevia.fate;

import android.content.Context;

public class BigDataUtils {
	/** 显示用的百分比：取最近的 5 的倍数，并限在 5-95 之间 */
	public static int getFriendlyTop(int realTop) {
		int top = Math.round(realTop / 5f) * 5;
		return Math.max(5, Math.min(95, top));
	}

	/** raw 里 Min <= top <= Max 那一行的 Male 或 Female 说明 */
	public static String getGongBigDataExplain(int top, boolean isFemale, int rawResId, Context context) {
		return RawItems.inRange(RawItems.read(context, rawResId), top).get(isFemale ? "female" : "male");
	}
}
