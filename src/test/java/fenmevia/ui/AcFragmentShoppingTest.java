/*
 * Tests the shop tab: two pages in a ViewPager, each holding a WebView. The first shows fuUrl with
 * the left box checked, and the right box moves to the second page, which loads shiUrl. The
 * browser button must open the shown page with ACTION_VIEW. Back must go back in the page while it
 * can, and otherwise report the bars shown and leave the key to the activity. The page's
 * WebViewClient must hand a tel link to another app while keeping https and the shop's own scheme
 * in the page.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcFragmentShoppingTest {

	@Test
	public void tabsSwitchPagesAndLoadEachShopOnce() {
		FragmentActivity ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentShopping f = new AcFragmentShopping();
		ac.getSupportFragmentManager().beginTransaction().add(f, "shop").commitNow();
		ac.setContentView(f.getView());
		f.setUserVisibleHint(true);
		// Idling lets the pager build its pages before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_pager);
		CheckBox left = (CheckBox) f.getView().findViewById(R.id.btn_left);
		CheckBox right = (CheckBox) f.getView().findViewById(R.id.btn_right);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(left.isChecked());
		// The first page is expected to be loaded as soon as the tab is shown.
		assertEquals(AcFragmentShopping.fuUrl, ((WebView) pager.getChildAt(0).findViewById(R.id.wv_web)).getUrl());

		right.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(right.isChecked());
		assertFalse(left.isChecked());
		WebView second = (WebView) pager.getChildAt(1).findViewById(R.id.wv_web);
		// Once selected, the second page's WebView must hold shiUrl.
		assertEquals(AcFragmentShopping.shiUrl, second.getUrl());
	}

	/**
	 * Host set by shown, kept for tests that read its started-activity queue.
	 */
	private FragmentActivity ac;

	/**
	 * Hosts the fragment as the first test does and returns it with its first page showing.
	 */
	private AcFragmentShopping shown() {
		ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentShopping f = new AcFragmentShopping();
		ac.getSupportFragmentManager().beginTransaction().add(f, "shop").commitNow();
		ac.setContentView(f.getView());
		f.setUserVisibleHint(true);
		shadowOf(Looper.getMainLooper()).idle();
		return f;
	}

	@Test
	public void browserButtonOpensTheShownPageOutside() {
		AcFragmentShopping f = shown();
		f.getView().findViewById(R.id.btn_browser).performClick();
		Intent view = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(AcFragmentShopping.fuUrl, view.getDataString());
	}

	@Test
	public void backKeyGoesBackInThePageThenBringsTheBarsBack() {
		AcFragmentShopping f = shown();
		// A one-element array, so the anonymous listener can set the flag the test reads.
		final boolean[] shownBottom = new boolean[1];
		f.setOnMainBottomListener(new AcFragmentShopping.OnMainBottomListener() {
			@Override
			public boolean onBottomOffset(float offset, boolean isShow) {
				shownBottom[0] = isShow;
				return false;
			}
		});
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_pager);
		WebView web = (WebView) pager.getChildAt(0).findViewById(R.id.wv_web);
		// The shadow reports that the page has history to go back to.
		shadowOf(web).setCanGoBack(true);
		// With history, Back is consumed and goBack is called once.
		assertTrue(f.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		// Nothing to go back to: the bars are shown and the key is left to the activity.
		shadowOf(web).setCanGoBack(false);
		assertFalse(f.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		assertTrue(shownBottom[0]);
		// Still one: without history no further goBack is made.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
	}

	@Test
	public void linksOtherThanHttpOrTaobaoLeaveTheShop() {
		AcFragmentShopping f = shown();
		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_pager);
		WebView web = (WebView) pager.getChildAt(0).findViewById(R.id.wv_web);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A tel link is overridden: the client returns true and starts an activity with that link
		// as its data.
		assertTrue(client.shouldOverrideUrlLoading(web, "tel:15500000000"));
		assertEquals("tel:15500000000", shadowOf(ac).getNextStartedActivity().getDataString());
		assertFalse(client.shouldOverrideUrlLoading(web, "taobao://item?id=1"));
		assertFalse(client.shouldOverrideUrlLoading(web, "https://shop.m.taobao.com/x"));
		// Neither kept link may start any activity.
		assertNull(shadowOf(ac).getNextStartedActivity());
	}
}
