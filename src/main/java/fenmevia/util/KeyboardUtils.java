/*
 * Same keyboard helpers as InputMethodUtils: a toggle to show the keyboard and a hide through the
 * focused view's window token, both swallowing exceptions.
 */
package fenmevia.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 * 
 */
public class KeyboardUtils {

	public static void showKeyboard(Context context) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
		}
	}
	public static void hideKeyboard(Context context,Activity activity) {
		try {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Throws and is silently ignored when no view has focus.
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
}
