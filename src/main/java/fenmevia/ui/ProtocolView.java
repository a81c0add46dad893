package fenmevia.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import android.view.View;

import java.lang.reflect.Field;

import fenmevia.qiming.R;

import fenmevia.util.MyUtil;

/**
 * 使用条款
 */
public class ProtocolView {

	private static final String protocol = "protocol";

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void show(Activity activity) {
		activity.findViewById(R.id.btn_protocol).setVisibility(getIsShow(activity) ? View.VISIBLE : View.GONE);
	}

	public static void openUrl(Context context) {
		AcWebView.open(context, MyUtil.TranslateChar("使用条款和隐私政策", context), "http://www.vendor-site.example/PrivacyPolicy.htm");
	}

	/**
	 * 通过反射设置dialog的mShowing字段
	 */
	private static void setEnabledCheckBox(Dialog dialog, boolean isEnabled) {
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 设置mShowing变量，false表示对话框已关闭
			field.set(dialog, isEnabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static boolean getIsShow(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				protocol, Context.MODE_PRIVATE);
		return preferences.getBoolean(protocol, true);

	}

	private static void setIsShow(Context context, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences(
				protocol, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(protocol, value);
		editor.commit();
	}
}
