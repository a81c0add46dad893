/*
 * App helpers: converting simplified text to traditional when the app is in its traditional mode,
 * testing whether the current process is the main one, and reading the channel name from the
 * manifest meta-data.
 */
package fenmevia.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import fenmevia.qiming.R;
import fenmevia.ui.CommonData;
import fenmevia.utilies.Translation;

public class MyUtil {

	/**
	 * 非简体中文环境下把简体字转为繁体字。
	 */
	public static String TranslateChar(String s, Context context) {
		// A null string, or simplified mode, returns the input untouched.
		if (s == null || !CommonData.isTrandition())
			return s;
		// With a null context the dictionary is not loaded here, so the conversion relies on an
		// earlier load.
		if (context != null)
			Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		return Translation.ToTradition(s);
	}

	/**
	 * 当前进程是否为应用的主进程。
	 */
	public static boolean isMyProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int pid = android.os.Process.myPid();
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				// The process counts as the main one only when its name equals the package name.
				// It returns false when the current pid is not listed.
				if (info.pid == pid)
					return context.getPackageName().equals(info.processName);
			}
		}
		return false;
	}

	/**
	 * 读取清单中的友盟渠道名 UMENG_CHANNEL，没有时返回空串。
	 */
	public static String getUmengChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				Object channel = ai.metaData.get("UMENG_CHANNEL");
				// Because of toString, a numeric meta-data value comes back as its digits.
				if (channel != null)
					return channel.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
