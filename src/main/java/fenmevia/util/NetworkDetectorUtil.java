/*
 * Reports on the system's active network through one private lookup: whether it is connected, and
 * which ConnectivityManager.TYPE_* it is. The lookup yields null when there is no manager or no
 * active network, and both public methods treat that null as "no network".
 */
package fenmevia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkDetectorUtil {

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActive(context);
		// An active network that is still connecting counts as not connected.
		return info != null && info.isConnected();
	}

	//当前网络类型（ConnectivityManager.TYPE_*），无网络时返回 -1
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActive(context);
		return info == null ? -1 : info.getType();
	}

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
