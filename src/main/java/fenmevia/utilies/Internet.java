/*
 * Fetches URLs with HttpURLConnection and turns every failure into null. The string fetch decodes
 * the byte fetch as UTF-8, and the IP helper rewrites a URL's host to its resolved address. None
 * of the three methods reads its Context argument.
 */
package fenmevia.utilies;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

public class Internet {
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	//GET 请求，返回内容；失败返回 null
	public static byte[] GetDataFromServer(String url, Context context) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200, such as 204 or 404, returns null without reading the
			// body; the finally block still disconnects.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	public static String GetStringFromServer(String url, Context context) {
		byte[] data = GetDataFromServer(url, context);
		if (data == null)
			return null;
		try {
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	//把链接中的主机名换成它的 IP 地址，作为备用线路；解析不到时原样返回
	public static String getIpAddress(String url, Context context) {
		try {
			URL u = new URL(url);
			String ip = InetAddress.getByName(u.getHost()).getHostAddress();
			int start = url.indexOf(u.getHost());
			return url.substring(0, start) + ip + url.substring(start + u.getHost().length());
		} catch (Exception e) {
			e.printStackTrace();
			return url;
		}
	}
}
