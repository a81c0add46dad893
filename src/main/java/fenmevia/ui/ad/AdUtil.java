/*
 * Copies the bundled raw ad text into the private Config.FILE_AD_XML preferences under ad_xml.
 * Banner and cover-screen lists are then built by parsing that stored text with ParseAd on each
 * request.
 */
package fenmevia.ui.ad;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import fenmevia.ad.AdInfo;
import fenmevia.ad.ParseAd;
import fenmevia.qiming.R;
import fenmevia.ui.Config;

/**
 * 广告：没有广告服务器，广告是应用自带的 R.raw.ad（ParseAd 的格式）。
 * run 把它存为当前广告，轮播图和开屏广告都从存下的广告里取。
 */
public class AdUtil {

	static final String KEY_AD_XML = "ad_xml";

	/**
	 * 初始化广告。在 AcLogo 的工作线程里调用，不碰界面。
	 */
	public static void run(Context context) {
		try {
			InputStream in = context.getResources().openRawResource(R.raw.ad);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			// commit writes synchronously, which suits the worker thread. A read failure skips the
			// write and leaves any earlier stored text in place.
			context.getSharedPreferences(Config.FILE_AD_XML, Context.MODE_PRIVATE).edit()
					.putString(KEY_AD_XML, out.toString("UTF-8")).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 轮播图广告，还没有广告时为空。
	 */
	public static List<AdInfo> getAdInfo(Context context) {
		return getList(context, AdInfo.BANNER);
	}

	/**
	 * 开屏广告，没有时为 null。
	 */
	public static AdInfo getCoverAd(Context context) {
		List<AdInfo> list = getList(context, AdInfo.COVERSCREEN);
		// When several cover-screen ads exist, only the first one is used.
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<AdInfo> getList(Context context, int type) {
		String xml = context.getSharedPreferences(Config.FILE_AD_XML, Context.MODE_PRIVATE)
				.getString(KEY_AD_XML, "<Root/>");
		return new ParseAd(xml).GetList(type);
	}
}
