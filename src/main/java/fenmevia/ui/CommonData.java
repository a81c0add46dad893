/*
 * Returns false only when the default locale is exactly zh-CN; "zh-TW", "en-US" and "zh-" all
 * count as traditional.
 */
package fenmevia.ui;

import java.util.Locale;

/**
 * 公共数据类
 */
public class CommonData {
	public static boolean isTrandition(){
		Locale l = Locale.getDefault();
		String mLang = String.format("%s-%s", l.getLanguage(),
				l.getCountry());
		if (mLang.equals("zh-CN"))
			return false;
		else
			return true;
	}
	
	// 广告阅读积分
	public static int AdScore = 0;
	
}
