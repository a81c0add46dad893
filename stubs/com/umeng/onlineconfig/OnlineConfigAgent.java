// Stand-in for the Umeng online config SDK (com.umeng.onlineconfig.OnlineConfigAgent): there is no
// config server, so no parameter is ever set and getConfigParams answers "" for every key.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {

	private static final OnlineConfigAgent instance = new OnlineConfigAgent();
	private final Map<String, String> params = new HashMap<String, String>();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	/** Would fetch the parameters from the server; none is reachable, so they stay empty. */
	public void updateOnlineConfig(Context context) {
	}

	public String getConfigParams(Context context, String key) {
		String value = params.get(key);
		return value == null ? "" : value;
	}
}
