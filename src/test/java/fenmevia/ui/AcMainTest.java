/*
 * Exercises the main activity under Robolectric: its five tabs and the indicator, the shop page's
 * effect on the bottom bar, the drawer and back-key sequence, the drawer rows, and the update
 * check. Small helpers advance the paused main looper by a set time, draw the window so the drawer
 * animation moves, send a full back-key press, and click a drawer row. The update check runs on a
 * thread that UpdateUtil keeps in a static field. finishUpdateCheck and startAndAwaitUpdateCheck
 * poll that field through reflection, so no check runs on into the next test.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.util.UpdateUtil;
import stubs.server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class AcMainTest {

	private static void idle(long ms) {
		// Advances the paused main looper's clock by ms and runs every task that falls due within
		// it. The 1000 ms waits below let tab switches and their animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the drawer's slide run: it moves as the window is drawn. */
	private static void settle(AcMain ac) {
		// The canvas matches the decor view's size. Ten draws with 50 ms of looper time between
		// them give the drawer 500 ms to move.
		Canvas canvas = new Canvas(Bitmap.createBitmap(ac.getWindow().getDecorView().getWidth(),
				ac.getWindow().getDecorView().getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) {
			ac.getWindow().getDecorView().draw(canvas);
			idle(50);
		}
	}

	private static void back(AcMain ac) {
		// Sends both halves of a key press, then settles the window so a closing drawer finishes
		// moving before the next check.
		ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle(ac);
	}

	private static Intent drawerRow(AcMain ac, int row) {
		shadowOf((ListView) ac.findViewById(R.id.lv_drawer)).performItemClick(row);
		Intent started = shadowOf(ac).getNextStartedActivity();
		// A row may start its screen through the activity or through the application context. The
		// activity's record is read first and the application's is the fallback.
		return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets the update check that AcMain starts end within the test that started it. */
	@After
	public void finishUpdateCheck() throws Exception {
		// The field is static, so reflection reads it without an instance; a non-null value means
		// a check is still running. Waits at most 100 rounds of a 50 ms sleep plus 10 ms of looper
		// time.
		Field thread = UpdateUtil.class.getDeclaredField("thread");
		thread.setAccessible(true);
		for (int i = 0; i < 100 && thread.get(null) != null; i++) {
			Thread.sleep(50);
			idle(10);
		}
	}

	@Test
	public void tabsOpenTheirPagesUnderTheSlidingIndicator() {
		AcMain ac = Robolectric.setupActivity(AcMain.class);
		idle(100);
		LinearLayout tabs = ac.findViewById(R.id.ll_tab_group);
		assertEquals(5, tabs.getChildCount());
		ViewPager pager = ac.findViewById(R.id.viewPager);
		tabs.getChildAt(3).performClick();
		idle(1000);
		assertEquals(3, pager.getCurrentItem());
		tabs.getChildAt(1).performClick();
		idle(1000);
		assertEquals(1, pager.getCurrentItem());
		long t = android.os.SystemClock.uptimeMillis();
		// Drags left from x 400 to 40 in 60-pixel steps, 20 ms apart, on row y 300. That makes
		// seven events, t to t + 120: the first is the down and the other six are moves.
		for (int x = 400, i = 0; x >= 40; x -= 60, i++)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, x == 400 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 40, 300, 0));
		idle(1000);
		// Even after a 360-pixel drag the pager stays on page 1, so pages change only through the
		// tabs.
		assertEquals("swiping stays off", 1, pager.getCurrentItem());
		android.view.View indicator = ac.findViewById(R.id.iv_indicator);
		// The indicator is one fifth of the screen width, one slot per tab; a 480-pixel-wide
		// screen gives 96.
		assertEquals(ac.getResources().getDisplayMetrics().widthPixels / 5, indicator.getLayoutParams().width);
	}

	@Test
	public void shopScrollingSlidesTheBottomBarAndAnotherTabRestoresIt() {
		AcMain ac = Robolectric.setupActivity(AcMain.class);
		LinearLayout tabs = ac.findViewById(R.id.ll_tab_group);
		tabs.getChildAt(3).performClick();
		idle(1000);
		ViewPager shop = ac.findViewById(R.id.vp_pager);
		android.view.View web = shop.getChildAt(0).findViewById(R.id.wv_web);
		// Drags up 100 pixels inside the first web page of the shop's inner pager.
		web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		LinearLayout bottom = ac.findViewById(R.id.ll_bottom);
		// The bottom bar is pushed down by a bottom margin of -50 after that scroll.
		assertEquals(-50, ((LinearLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin);
		tabs.getChildAt(0).performClick();
		idle(1000);
		// Switching to tab 0 puts the margin back to 0.
		assertEquals(0, ((LinearLayout.LayoutParams) bottom.getLayoutParams()).bottomMargin);
	}

	@Test
	public void backClosesTheDrawerThenWarnsThenExits() {
		AcMain ac = Robolectric.setupActivity(AcMain.class);
		LinearLayout tabs = ac.findViewById(R.id.ll_tab_group);
		tabs.getChildAt(4).performClick();
		idle(1000);
		ac.findViewById(R.id.iv_drawer).performClick();
		settle(ac);
		DrawerLayout drawer = ac.findViewById(R.id.drawerLayout);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		// The first back press only closes the open drawer.
		back(ac);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		assertFalse(ac.isFinishing());
		// With the drawer shut, the next press shows the exit toast and keeps the activity. The
		// third press, one 500 ms settle later, finishes it.
		back(ac);
		assertEquals(ac.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(ac.isFinishing());
		back(ac);
		assertTrue(ac.isFinishing());
	}

	@Test
	public void drawerRowsOpenPrinciplesStoreUnlockFeedbackAboutAndTerms() {
		AcMain ac = Robolectric.setupActivity(AcMain.class);
		Intent principles = drawerRow(ac, 0);
		// The principles intent is run as a real activity to check its seven items and its first
		// title.
		AcNameIntroduce intro = Robolectric.buildActivity(AcNameIntroduce.class, principles).setup().get();
		LinearLayout items = intro.findViewById(R.id.llAll);
		assertEquals(7, items.getChildCount());
		assertEquals("起名的基本原则", ((TextView) items.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
		// Row 1 opens the store listing through a market URI rather than an activity class.
		assertEquals("market://details?id=fenmevia.qiming", drawerRow(ac, 1).getDataString());
		assertEquals(AcCheckFirstName.class.getName(), drawerRow(ac, 2).getComponent().getClassName());
		// Row 3 opens a library feedback activity that is named only by its full class name.
		assertEquals("com.alibaba.sdk.android.feedback.ui.FeedbackActivity", drawerRow(ac, 3).getComponent().getClassName());
		assertEquals(AcAbout.class.getName(), drawerRow(ac, 4).getComponent().getClassName());
		ac.findViewById(R.id.btn_protocol).performClick();
		Intent terms = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcWebView.class.getName(), terms.getComponent().getClassName());
		// The terms address is matched in the extras' string form, so the key it is stored under
		// does not matter.
		assertTrue(terms.getExtras().toString().contains("http://www.vendor-site.example/PrivacyPolicy.htm"));
	}

	private static AlertDialog startAndAwaitUpdateCheck() throws Exception {
		Field thread = UpdateUtil.class.getDeclaredField("thread");
		thread.setAccessible(true);
		// Clearing the static field first means the loop below waits only for the check this
		// activity starts.
		thread.set(null, null); // a check an earlier test left running in this JVM
		// With the dialog record reset, null from this method means the check showed no dialog.
		ShadowAlertDialog.reset();
		Robolectric.setupActivity(AcMain.class);
		for (int i = 0; i < 100 && thread.get(null) != null; i++) {
			Thread.sleep(50);
			idle(10);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionOffersUpdateCancelOrIgnoreAndIgnoreIsRemembered() throws Exception {
		UpdateServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AlertDialog offer = startAndAwaitUpdateCheck();
		assertEquals("起名 2.0\n新增起名原则说明\n修正若干问题", shadowOf(offer).getMessage().toString());
		// The positive button starts the download service with the offered apk's address.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadApkService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://downloads.example:8897/Files/app/qiming.apk",
				((DownloadApkService.DownloadInfo) download.getSerializableExtra("downloadInfo")).url);

		offer = startAndAwaitUpdateCheck();
		// Cancel stores nothing, so the next launch shows the offer again.
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		offer = startAndAwaitUpdateCheck();
		assertTrue(offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(10);
		// Ignore stores 2 under updateCode in the UpdateCode preferences.
		assertEquals(2, app.getSharedPreferences("UpdateCode", Context.MODE_PRIVATE).getInt("updateCode", 0));
		// With that code stored, a fresh launch brings no dialog.
		assertNull(startAndAwaitUpdateCheck());
	}
}
