// Stand-in for the Hyphenate helpdesk SDK client (com.hyphenate.chat.ChatClient): no chat server
// is reached; init accepts options that name an app key and a tenant, and messages stay on the
// device in the ChatManager.
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

public class ChatClient {

	public static class Options {
		String appkey;
		String tenantId;

		public void setAppkey(String appkey) {
			this.appkey = appkey;
		}

		public void setTenantId(String tenantId) {
			this.tenantId = tenantId;
		}
	}

	private static final ChatClient instance = new ChatClient();
	private final ChatManager chatManager = new ChatManager();
	private Context context;
	private boolean debug;

	public static ChatClient getInstance() {
		return instance;
	}

	public boolean init(Context context, Options options) {
		if (options == null || TextUtils.isEmpty(options.appkey) || TextUtils.isEmpty(options.tenantId))
			return false;
		this.context = context.getApplicationContext();
		return true;
	}

	public void setDebugMode(boolean on) {
		debug = on;
	}

	public ChatManager chatManager() {
		return chatManager;
	}
}
