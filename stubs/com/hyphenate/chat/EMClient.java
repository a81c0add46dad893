// Stand-in for the Hyphenate IM client (com.hyphenate.chat.EMClient): the same on-device
// ChatManager as ChatClient's.
package com.hyphenate.chat;

public class EMClient {

	private static final EMClient instance = new EMClient();

	public static EMClient getInstance() {
		return instance;
	}

	public ChatManager chatManager() {
		return ChatClient.getInstance().chatManager();
	}
}
