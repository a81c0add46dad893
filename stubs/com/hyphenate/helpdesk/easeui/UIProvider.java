// Stand-in for the Hyphenate helpdesk UI kit's entry (com.hyphenate.helpdesk.easeui.UIProvider):
// init (once per Application; later calls do nothing) makes every received chat message post a notification
// through the Notifier.
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;

import java.util.List;

public class UIProvider {

	private static final UIProvider instance = new UIProvider();
	private Notifier notifier;

	public static UIProvider getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		// a new Application (each Robolectric test makes one; statics stay) gets a new notifier
		if (notifier != null && notifier.context == context.getApplicationContext())
			return;
		boolean first = notifier == null;
		notifier = new Notifier(context.getApplicationContext());
		if (!first)
			return;
		ChatClient.getInstance().chatManager().addMessageListener(new ChatManager.MessageListener() {
			@Override
			public void onMessage(List<Message> msgs) {
				notifier.onNewMessages(msgs);
			}

			@Override
			public void onCmdMessage(List<Message> msgs) {
			}

			@Override
			public void onMessageStatusUpdate() {
			}

			@Override
			public void onMessageSent() {
			}
		});
	}

	public Notifier getNotifier() {
		return notifier;
	}
}
