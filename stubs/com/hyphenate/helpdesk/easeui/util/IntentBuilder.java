// Stand-in for the Hyphenate helpdesk UI kit's intent builder
// (com.hyphenate.helpdesk.easeui.util.IntentBuilder): the intent that opens a chat screen with a
// service IM number; without setTargetClass it opens the kit's plain ChatActivity.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

public class IntentBuilder {

	private final Context context;
	private Class<?> targetClass = ChatActivity.class;
	private String imNumber;
	private boolean showUserNick;

	public IntentBuilder(Context context) {
		this.context = context;
	}

	public IntentBuilder setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
		return this;
	}

	public IntentBuilder setServiceIMNumber(String imNumber) {
		this.imNumber = imNumber;
		return this;
	}

	public IntentBuilder setShowUserNick(boolean show) {
		this.showUserNick = show;
		return this;
	}

	public Intent build() {
		Intent intent = new Intent(context, targetClass);
		intent.putExtra(ChatActivity.EXTRA_IM_NUMBER, imNumber);
		intent.putExtra(ChatActivity.EXTRA_SHOW_NICK, showUserNick);
		return intent;
	}
}
