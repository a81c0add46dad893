/*
 * Screen-size helpers: the display's size in pixels, dp and sp converted to pixels, and the status
 * bar height.
 */
package fenmevia.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

	public static class DisplaySize {
		public int width;
		public int height;
	}

	//屏幕宽高（像素）
	public static DisplaySize getDisplaySize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		DisplaySize size = new DisplaySize();
		size.width = dm.widthPixels;
		size.height = dm.heightPixels;
		return size;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	//状态栏高度
	public static int getStatusHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier gives 0 when the platform has no such dimension, so the height then falls
		// back to 0.
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
