// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent; the
// settings are kept and reported errors are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public enum EScenarioType { E_UM_NORMAL }

	static boolean debug;
	static boolean durationTrack = true;
	static EScenarioType scenario = EScenarioType.E_UM_NORMAL;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void openActivityDurationTrack(boolean on) {
		durationTrack = on;
	}

	public static void setScenarioType(Context context, EScenarioType type) {
		scenario = type;
	}

	public static void reportError(Context context, String error) {
		Log.e("MobclickAgent", error);
	}
}
