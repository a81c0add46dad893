// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): nothing is sent, so the
// settings change nothing; reported errors are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public enum EScenarioType { E_UM_NORMAL }

	public static void setDebugMode(boolean on) {
	}

	public static void openActivityDurationTrack(boolean on) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void reportError(Context context, String error) {
		Log.e("MobclickAgent", error);
	}
}
