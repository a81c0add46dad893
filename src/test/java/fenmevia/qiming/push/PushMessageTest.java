/*
 * Drives a push message end to end under Robolectric. A JSON payload is delivered through the push
 * agent, and the service intent this starts is run in MyPushIntentService. The test then checks
 * the title and text of the notification that service posts. The notification's tap intent opens
 * AcAppDownload, which must show the title and introduction from the same payload. Pressing
 * download there must start DownloadApkService with the payload's url and close the page.
 */
package fenmevia.qiming.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.ui.AcAppDownload;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	@Test
	public void pushedMessageIsNotifiedAndItsTapOpensTheDownloadPage() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The introduce field separates lines with '#'; the download page is later expected to
		// show "查黄历#看节气" as two lines joined by a newline.
		PushAgent.getInstance(app).deliver("{\"title\":\"吉历\",\"content\":\"新版吉历上线\",\"introduce\":\"查黄历#看节气\","
				+ "\"url\":\"http://downloads.example:8897/Files/app/jili.apk\",\"icon\":\"http://downloads.example:8897/none.png\",\"img\":[]}");
		// deliver only records a service start, so the intent is taken from the application shadow
		// and run by hand, which makes onStartCommand happen inside the test.
		Intent pushed = shadowOf(app).getNextStartedService();
		Robolectric.buildService(MyPushIntentService.class, pushed).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// The notification may be posted off the test thread, so this polls up to 100 times at 50
		// ms, about five seconds, and get(0) fails if nothing appeared by then.
		for (int i = 0; i < 100 && shown.isEmpty(); i++) {
			Thread.sleep(50);
			shown = shadowOf(nm).getAllNotifications();
		}
		Notification n = shown.get(0);
		assertEquals("吉历", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("新版吉历上线", n.extras.getString(Notification.EXTRA_TEXT));

		// getSavedIntent gives the Intent wrapped in the PendingIntent, so the page is built from
		// exactly what a tap would launch.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		AcAppDownload page = Robolectric.buildActivity(AcAppDownload.class, tap).setup().get();
		assertEquals("吉历", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("查黄历\n看节气", ((TextView) page.findViewById(R.id.introduce)).getText().toString());
		page.findViewById(R.id.download).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
		DownloadApkService.DownloadInfo info = (DownloadApkService.DownloadInfo) download.getSerializableExtra("downloadInfo");
		assertEquals("http://downloads.example:8897/Files/app/jili.apk", info.url);
		assertTrue(page.isFinishing());
	}
}
