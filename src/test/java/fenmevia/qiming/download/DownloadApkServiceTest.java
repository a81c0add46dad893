/*
 * Drives the app-download service by hand, with DownloadServer started before each test. The first
 * test taps the download entry on the fate screen, takes the service intent Robolectric records,
 * and runs onHandleIntent against DownloadServer. It then checks the saved file, the install
 * intent and the final notification text. The second test asks for a missing file and expects no
 * file, no installer and a failure notification.
 */
package fenmevia.qiming.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import fenmevia.qiming.R;
import fenmevia.ui.AcNameConcluExplainTest;
import fenmevia.ui.AcNameFateExplain;
import fenmevia.ui.AcNameFateExplainTest;
import stubs.server.DownloadServer;

/** The promoted app download on the fate screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadApkServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		DownloadServer.start();
	}

	private String lastNotificationText() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the text of the first posted notification; each test expects the final state
		// there.
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void fateScreenDownloadFetchesTheApkAndStartsTheInstaller() throws Exception {
		// The database is installed before the fate screen is built.
		AcNameConcluExplainTest.installDb();
		AcNameFateExplain fate = AcNameFateExplainTest.fate(5, 20, 14, 1);
		fate.findViewById(R.id.ll_download_lz).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), start.getComponent().getClassName());
		// The service is only created, and onHandleIntent is called directly, so the download
		// finishes on the test thread before the asserts run.
		DownloadApkService service = Robolectric.buildService(DownloadApkService.class, start).create().get();
		service.onHandleIntent(start);

		File apk = new File(app.getExternalFilesDir(null), "Zhan.apk");
		// The saved file must match, byte for byte, what DownloadServer serves for that name.
		assertArrayEquals(DownloadServer.archive("Zhan.apk"), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("下载完成，点击安装", lastNotificationText());
	}

	@Test
	public void missingFileLeavesNothingToInstall() {
		// The icon resource id is passed as a string.
		DownloadApkService.run(app, "正在下载...", "灵占天下", "http://downloads.example:8897/Files/app/none.txt", String.valueOf(R.drawable.ic_app_logo));
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadApkService.class, start).create().get().onHandleIntent(start);
		// After a failed download no file is left behind.
		assertFalse(new File(app.getExternalFilesDir(null), "none.txt").exists());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("下载失败", lastNotificationText());
	}
}
