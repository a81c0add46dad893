/*
 * Holds an app-download push, built from the JSON body by parse and passed between components as a
 * Serializable extra. getImageBitmap keeps each image as a file in the app cache directory, so a
 * URL is downloaded once and later calls read the file.
 */
package fenmevia.qiming.push;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;

import fenmevia.utilies.Internet;

/**
 * 推送的应用下载消息。消息体为 JSON：title、content（通知栏文字）、introduce（应用介绍，'#' 换行）、
 * url（apk 地址）、icon（图标地址）、img（截图地址数组）。
 */
public class PushMessage implements Serializable {
	public String title;
	public String content;
	public String introduce;
	public String url;
	public String icon;
	public String[] img;

	public static PushMessage parse(String body) throws Exception {
		JSONObject json = new JSONObject(body);
		PushMessage msg = new PushMessage();
		// optString gives an empty string for a missing key, so these fields are never null after
		// parse.
		msg.title = json.optString("title");
		msg.content = json.optString("content");
		msg.introduce = json.optString("introduce");
		msg.url = json.optString("url");
		msg.icon = json.optString("icon");
		JSONArray array = json.optJSONArray("img");
		// A missing img array yields an empty array, not null, so callers can loop over img
		// without a check.
		msg.img = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < msg.img.length; i++) {
			msg.img[i] = array.getString(i);
		}
		return msg;
	}

	//取图片：先读缓存文件，没有时下载并存入缓存；失败返回 null
	public Bitmap getImageBitmap(Context context, String imageUrl) {
		// The file name depends only on the URL's hash, so the same URL always maps to the same
		// cache file.
		File file = new File(context.getCacheDir(), "push_" + Integer.toHexString(imageUrl.hashCode()));
		if (!file.exists()) {
			byte[] data = Internet.GetDataFromServer(imageUrl, context);
			if (data == null)
				return null;
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(data);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// decodeFile returns null when the file is absent, for example after a failed write, or
		// does not hold a decodable image.
		return BitmapFactory.decodeFile(file.getPath());
	}
}
