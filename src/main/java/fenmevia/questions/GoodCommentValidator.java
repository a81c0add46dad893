/*
 * Stores a per-user, per-version flag in the private file_good_comment preferences. WriteKey sets
 * it, and HasGoodComment reads it with a default of false.
 */
package fenmevia.questions;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 好评标记：每个用户、每个版本号记一次。
 */
public class GoodCommentValidator {
	private static final String FILE_GOOD_COMMENT = "file_good_comment";

	public static boolean HasGoodComment(String user, int versionCode, Context context) {
		return getPref(context).getBoolean(key(user, versionCode), false);
	}

	public static void WriteKey(String user, int versionCode, Context context) {
		getPref(context).edit().putBoolean(key(user, versionCode), true).commit();
	}

	private static String key(String user, int versionCode) {
		// For example, user "abc" with version 12 gives the key "abc_12", so each new versionCode
		// starts unflagged.
		return user + "_" + versionCode;
	}

	private static SharedPreferences getPref(Context context) {
		return context.getSharedPreferences(FILE_GOOD_COMMENT, Context.MODE_PRIVATE);
	}
}
