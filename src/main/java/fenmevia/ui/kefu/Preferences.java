/*
 * Holds the customer-service IM number read from the private "info" preferences. Until init has
 * run, or while no number is saved, getCustomerAccount gives the built-in default.
 */
package fenmevia.ui.kefu;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 客服设置：客服的 IM 号保存在 "info" 文件里，没有保存过时用默认客服号。
 */
public class Preferences {

	static final String PREFERENCE_NAME = "info";
	static final String KEY_CUSTOMER_ACCOUNT = "customer_account";
	/** 默认客服 IM 号（与 MyApplication.IMNumber 相同） */
	static final String CUSTOMER_ACCOUNT = "support@mail.example";

	private static SharedPreferences mPreferences;

	public static synchronized void init(Context cxt) {
		// Only the first init opens the file. It uses the application context, so no activity is
		// held.
		if (mPreferences == null)
			mPreferences = cxt.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String getCustomerAccount() {
		if (mPreferences == null)
			return CUSTOMER_ACCOUNT;
		return mPreferences.getString(KEY_CUSTOMER_ACCOUNT, CUSTOMER_ACCOUNT);
	}
}
