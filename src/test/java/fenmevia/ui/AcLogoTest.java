/*
 * Drives the splash activity and the guide it leads to under Robolectric, checking which screen
 * each one opens and what else happens along the way. splash() builds the splash and keeps idling
 * the main looper and sleeping until the splash reports a started activity. The first test uses
 * that to measure the delay, check the installed database file, and see the guide on the first run
 * and the main screen on the second. The guide test jumps to the last page, ticks the offer,
 * presses start, and reads the activity and service intents that result.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.utilies.Utilities;

@RunWith(RobolectricTestRunner.class)
public class AcLogoTest {

	/** Starts the splash and waits (idling the main thread) for the screen it opens. */
	private static Intent splash() throws InterruptedException {
		AcLogo logo = Robolectric.setupActivity(AcLogo.class);
		// Polls up to 400 rounds of 50 ms, about 20 seconds. The sleep lets wall-clock time pass
		// between idles, because the next screen only starts after a real delay, as the 1500 ms
		// check below expects.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(logo).getNextStartedActivity();
			if (next != null) {
				assertTrue(logo.isFinishing());
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the splash opened nothing");
	}

	@Test
	public void splashInstallsTheDatabaseAndOpensTheGuideOnceThenTheMainScreen() throws Exception {
		long start = System.currentTimeMillis();
		Intent first = splash();
		// The splash must hold for at least 1.5 s of wall-clock time before opening anything.
		assertTrue(System.currentTimeMillis() - start >= 1500);
		assertTrue(new File(Utilities.GetDBFullName(RuntimeEnvironment.getApplication())).length() > 0);
		assertEquals(AcOpenIntroduce.class.getName(), first.getComponent().getClassName());
		// The second splash in the same test goes straight to the main screen, so the guide shows
		// once; swapping the two calls would break the check.
		assertEquals(AcMain.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void guideShowsFivePagesAndItsLastPageStartsTheMainScreen() {
		AcOpenIntroduce guide = Robolectric.setupActivity(AcOpenIntroduce.class);
		ViewPager pager = guide.findViewById(R.id.viewPager);
		assertEquals(5, pager.getAdapter().getCount());
		// Moves to the last of the five pages without animation, so the pager lays that page out
		// at once.
		pager.setCurrentItem(4, false);
		View last = null;
		// The pager keeps neighbouring pages as children too, so the last page is found by whose
		// start button is shown rather than by child index.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).findViewById(R.id.iv_button).isShown()) {
				assertEquals(null, last); // the start button is on one page only
				last = pager.getChildAt(i);
			}
		}
		View start = last.findViewById(R.id.iv_button);
		// the online parameter IsLogoPushJiLi offers the calendar app, unticked off wifi
		CheckBox offer = (CheckBox) last.findViewById(R.id.checkbox);
		assertTrue(last.findViewById(R.id.ll_checkbox).isShown());
		assertFalse(offer.isChecked());
		last.findViewById(R.id.ll_checkbox).performClick();
		assertTrue(offer.isChecked());
		start.performClick();
		assertEquals(AcMain.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// After the click the start button is left disabled and the guide is finishing.
		assertFalse(start.isEnabled());
		assertTrue(guide.isFinishing());

		// the ticked offer downloads the app from LogoDownloadURL
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("http://downloads.example:8897/Files/app/fenmevia.calendar.apk",
				((DownloadApkService.DownloadInfo) download.getSerializableExtra("downloadInfo")).url);
	}
}
