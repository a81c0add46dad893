/*
 * getTop rounds the money value through BigDataUtils; getTopDes returns the explain of the first
 * raw row in range, or null.
 */
package fenmevia.fate;

import android.content.Context;

/**
 * 房产运随财运：财运百分比即房产百分比。
 */
public class HouseUtils {
	public static int getTop(int moneyTop) {
		return BigDataUtils.getFriendlyTop(moneyTop);
	}

	public static String getTopDes(int moneyTop, int rawResId, Context context) {
		return RawItems.inRange(RawItems.read(context, rawResId), moneyTop).get("explain");
	}
}
