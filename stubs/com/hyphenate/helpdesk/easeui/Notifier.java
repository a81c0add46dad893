// Stand-in for the Hyphenate helpdesk UI kit's notifier (com.hyphenate.helpdesk.easeui.Notifier):
// posts one status-bar notification for received messages, with the title, icon, text and tap
// intent the app's NotificationInfoProvider gives for the latest message.
package com.hyphenate.helpdesk.easeui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Notifier {

	public interface NotificationInfoProvider {
		String getTitle(Message message);

		int getSmallIcon(Message message);

		String getDisplayedText(Message message);

		String getLatestText(Message message, int fromUsersNum, int messageNum);

		Intent getLaunchIntent(Message message);
	}

	public static final int NOTIFY_ID = 341;
	final Context context;
	private final Set<String> fromUsers = new HashSet<String>();
	private int messageNum;
	private int color;
	private NotificationInfoProvider provider;

	Notifier(Context context) {
		this.context = context;
	}

	public void setNotificationColor(int color) {
		this.color = color;
	}

	public void setNotificationInfoProvider(NotificationInfoProvider provider) {
		this.provider = provider;
	}

	void onNewMessages(List<Message> msgs) {
		if (provider == null || msgs.isEmpty())
			return;
		for (Message m : msgs)
			fromUsers.add(m.getFrom());
		messageNum += msgs.size();
		Message last = msgs.get(msgs.size() - 1);
		PendingIntent pi = PendingIntent.getActivity(context, NOTIFY_ID, provider.getLaunchIntent(last),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification n = new Notification.Builder(context)
				.setSmallIcon(provider.getSmallIcon(last))
				.setColor(color)
				.setContentTitle(provider.getTitle(last))
				.setTicker(provider.getDisplayedText(last))
				.setContentText(provider.getLatestText(last, fromUsers.size(), messageNum))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, n);
	}
}
