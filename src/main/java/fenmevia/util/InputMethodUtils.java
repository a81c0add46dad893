/*
 * Shows or hides the soft keyboard through InputMethodManager, and silently ignores any exception.
 * showKeyboard toggles rather than forces, so it hides a keyboard that is already shown.
 * hideKeyboard does nothing when the activity has no focused view, because the resulting
 * NullPointerException is swallowed.
 */
package fenmevia.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 * 
 */
public class InputMethodUtils {
	
	/**
	 * 打开软键盘
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showKeyboard(Context context) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 关闭软键盘
	 * 
	 * @param context
	 *            上下文
	 * @param activity
	 *            当前焦点所在的界面
	 */
	public static void hideKeyboard(Context context,Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {

		}
	}
}
