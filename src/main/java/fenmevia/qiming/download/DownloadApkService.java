/*
 * Downloads a file in the background and offers it for install. run packs the request into a
 * Serializable DownloadInfo; onHandleIntent, which IntentService runs on its worker thread one
 * intent at a time, streams the URL into the app's external files directory while updating a
 * single notification, then shows a tap-to-install notification and opens the installer.
 */
package fenmevia.qiming.download;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;

import fenmevia.qiming.R;

/**
 * 下载安装包：通知栏显示进度，下载完成后打开安装界面。
 */
public class DownloadApkService extends IntentService {

	public static class DownloadInfo implements Serializable {
		public String title;
		public String content;
		public String url;
		/** 图标：图片地址，或资源 id 的数字 */
		public String icon;
	}

	public DownloadApkService() {
		super("DownloadApkService");
	}

	public static void run(Context context, String text, String name, String url, String icon) {
		DownloadInfo info = new DownloadInfo();
		info.title = name;
		info.content = text;
		info.url = url;
		info.icon = icon;
		Intent intent = new Intent(context, DownloadApkService.class);
		intent.putExtra("downloadInfo", info);
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("downloadInfo");
		if (info == null || info.url == null)
			return;
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Keying the notification on the URL's hash makes a repeat of the same URL reuse one
		// notification.
		int id = info.url.hashCode();
		Notification.Builder builder = new Notification.Builder(this).setContentTitle(info.title)
				.setTicker(info.content).setContentText(info.content).setOngoing(true)
				.setSmallIcon(R.drawable.ic_app_logo);
		try {
			// A numeric icon is a resource id; anything else is tried as an image URL for the
			// large icon, and any failure keeps the app logo.
			builder.setSmallIcon(Integer.parseInt(info.icon));
		} catch (NumberFormatException e) {
			try {
				builder.setLargeIcon(BitmapFactory.decodeStream(new URL(info.icon).openStream()));
			} catch (Exception noIcon) {
			}
		}
		builder.setProgress(100, 0, false);
		nm.notify(id, builder.build());
		// The file is named after the URL's last path segment.
		File file = new File(getExternalFilesDir(null), Uri.parse(info.url).getLastPathSegment());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(info.url).openConnection();
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int done = 0, shown = 0;
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				// done * 100L avoids int overflow: 500,000 of 2,000,000 bytes gives 25. The
				// notification is updated only when the percent rises, so at most 100 times.
				int percent = total > 0 ? (int) (done * 100L / total) : 0;
				if (percent > shown) {
					shown = percent;
					builder.setProgress(100, percent, total <= 0);
					nm.notify(id, builder.build());
				}
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// The partial file is deleted, and the notification becomes dismissible with a failure
			// message.
			file.delete();
			nm.notify(id, builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载失败").build());
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// The new-task flag is needed because the activity is started from a service context.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		nm.notify(id, builder.setOngoing(false).setProgress(0, 0, false).setContentText("下载完成，点击安装")
				.setAutoCancel(true).setContentIntent(PendingIntent.getActivity(this, 0, install, PendingIntent.FLAG_IMMUTABLE))
				.build());
		startActivity(install);
	}
}
