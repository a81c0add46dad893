/*
 * Tests that open AcWebView through its static open helpers from a plain activity. They then check
 * the loaded URL, the title, the JavaScript pay bridge and the back key, using ShadowWebView.
 * Billing.paid is a static flag that the pay bridge reports, and it is reset after every test.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import fenmevia.qiming.R;
import stubs.billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class AcWebViewTest {

	/**
	 * Fixed URL, compared later with the URL the WebView last loaded.
	 */
	private static final String SHOP = "https://shop.example/shop/shop_index.htm";

	private AcWebView open(String title) {
		Activity from = Robolectric.setupActivity(Activity.class);
		// A null title selects the two-argument open overload, and any other title selects the
		// three-argument one.
		if (title == null)
			AcWebView.open(from, SHOP);
		else
			AcWebView.open(from, title, SHOP);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(AcWebView.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(AcWebView.class, started).setup().get();
	}

	@After
	public void unpaid() {
		// Billing.paid is static, so a test that sets it would leak the paid state into later
		// tests without this reset.
		Billing.paid = false;
	}

	@Test
	public void shopPageLoadsWithTitleAndPayBridge() {
		AcWebView ac = open("灵符商城");
		WebView web = (WebView) ac.findViewById(R.id.webView);
		ShadowWebView sw = shadowOf(web);
		assertEquals(SHOP, sw.getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("灵符商城", ((TextView) ac.findViewById(R.id.wv_text)).getText().toString());

		// The page's script reaches the WeChat-pay bridge, which answers unpaid.
		JavaScriptInterface js = (JavaScriptInterface) sw.getJavascriptInterface(AcWebView.JS_NAME);
		// With Billing.paid false, the bridge reports no payment and wxPay returns "0". After the
		// flag is set, the same call returns "1".
		assertFalse(js.isWxPay());
		assertEquals("0", js.wxPay("灵符", 100));
		Billing.paid = true;
		assertEquals("1", js.wxPay("灵符", 100));
	}

	@Test
	public void backKeyGoesBackInPageThenLeaves() {
		AcWebView ac = open(null);
		WebView web = (WebView) ac.findViewById(R.id.webView);
		ShadowWebView sw = shadowOf(web);
		// Fakes page history so that the back key should go back inside the page: onKeyDown
		// returns true, goBack is called once and the activity stays open.
		sw.setCanGoBack(true);
		assertTrue(ac.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, sw.getGoBackInvocations());
		assertFalse(ac.isFinishing());

		sw.setCanGoBack(false);
		// With no history, back goes through dispatchKeyEvent as a down and up pair, because the
		// platform's default back handling acts on the up event.
		ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ac.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ac.isFinishing());
	}
}
