// Stands in for the interstitial (full-screen) ad SDK wrapper: there is no ad network here, so
// load() only notes that ads were asked for and show() shows nothing.
package fenmevia.qiming;

import android.app.Activity;
import android.content.Context;

public class FullScreenAd {
	private static boolean loaded;

	public static void load(Context context) {
		loaded = true;
	}

	public static void show(Activity activity) {
		if (!loaded || activity == null || activity.isFinishing()) {
			return;
		}
		// no ad to show
	}
}
