/*
 * Handles an incoming push by parsing the body into a PushMessage on a new background thread. The
 * icon and every screenshot are fetched into the cache before the notification is posted, and a
 * tap on the notification opens AcAppDownload with the message attached. An exception anywhere in
 * that sequence is printed and no notification is posted, but an image that merely fails to
 * download does not stop it.
 */
package fenmevia.qiming.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengMessageService;

import org.android.agoo.common.AgooConstants;

import fenmevia.qiming.R;
import fenmevia.ui.AcAppDownload;

/**
 * 接收推送消息：先缓存图标和截图，再发一条通知，点击打开应用下载页 AcAppDownload。
 */
public class MyPushIntentService extends UmengMessageService {
	/**
	 * This is the next notification id, and each notification takes it and increments it.
	 * Notifications therefore stack instead of replacing each other, and each PendingIntent gets
	 * its own request code.
	 */
	private static int notifyId = 1000;

	@Override
	public void onMessage(final Context context, Intent intent) {
		final String body = intent.getStringExtra(AgooConstants.MESSAGE_BODY);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PushMessage msg = PushMessage.parse(body);
					msg.getImageBitmap(context, msg.icon);
					for (String img : msg.img) {
						msg.getImageBitmap(context, img);
					}
					showNotification(context, msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Synchronized because several handler threads can reach here at once and the
	 * read-and-increment of notifyId must not interleave.
	 */
	private static synchronized void showNotification(Context context, PushMessage msg) {
		int id = notifyId++;
		Intent intent = new Intent(context, AcAppDownload.class);
		intent.putExtra("pushMessage", msg);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_push)
				.setContentTitle(msg.title)
				.setContentText(msg.content)
				.setTicker(msg.title)
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
