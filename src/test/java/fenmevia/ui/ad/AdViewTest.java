/*
 * Tests the AdView banner carousel. With ads loaded by AdUtil.run it shows two pages, moves on by
 * itself every AdView.INTERVAL, and opens a web page or a market link on a tap. Before any ads are
 * loaded it shows one default banner that ignores taps. The show helper feeds AdUtil.getAdInfo
 * into the view, attaches it and idles the looper so the pager has its pages.
 */
package fenmevia.ui.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fenmevia.ad.AdInfo;
import fenmevia.qiming.R;
import fenmevia.ui.AcWebView;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {

	private Activity ac;

	private ViewPager show(AdView v) {
		v.setData(AdUtil.getAdInfo(ac));
		ac.setContentView(v);
		shadowOf(Looper.getMainLooper()).idle();
		return (ViewPager) v.findViewById(R.id.vp_viewpager);
	}

	/**
	 * Finds a page by its content description rather than by index, and returns null when no child
	 * matches.
	 */
	private ImageView page(ViewPager p, String name) {
		for (int i = 0; i < p.getChildCount(); i++)
			if (name.equals(p.getChildAt(i).getContentDescription()))
				return (ImageView) p.getChildAt(i);
		return null;
	}

	@Test
	public void bannersScrollAndATapOpensTheAdsPage() {
		ac = Robolectric.setupActivity(Activity.class);
		// Loads the ads before the view is built, so getAdInfo in show returns them and not the
		// default banner.
		AdUtil.run(ac);
		AdView v = new AdView(ac, null);
		ViewPager p = show(v);
		assertEquals(2, p.getAdapter().getCount());
		ImageView shop = page(p, "灵符商城");
		assertNotNull(shop.getDrawable());

		v.startScroll();
		// Advances the fake clock by one interval, which moves the pager from item 0 to item 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.INTERVAL));
		assertEquals(1, p.getCurrentItem());
		v.stopScroll();
		// Two more intervals after stopScroll leave the pager on item 1, which shows that the
		// timer was cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdView.INTERVAL * 2));
		assertEquals(1, p.getCurrentItem());

		shop.performClick();
		Intent started = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcWebView.class.getName(), started.getComponent().getClassName());
		assertEquals("https://shop.example/shop/shop_index.htm", started.getStringExtra(AcWebView.EXTRA_URL));
		assertEquals("灵符商城", started.getStringExtra(AcWebView.EXTRA_TITLE));

		page(p, "起名应用").performClick();
		// The app banner opens a market: URI for the app's package instead of AcWebView.
		assertEquals("market://details?id=fenmevia.qiming", shadowOf(ac).getNextStartedActivity().getDataString());
	}

	@Test
	public void beforeAdsAreLoadedTheDefaultBannerShowsAndDoesNothing() {
		ac = Robolectric.setupActivity(Activity.class);
		// A null cover ad confirms that nothing has been loaded yet in this test.
		assertNull(AdUtil.getCoverAd(ac));
		ViewPager p = show(new AdView(ac, null));
		assertEquals(1, p.getAdapter().getCount());
		ImageView only = (ImageView) p.getChildAt(0);
		assertEquals(R.drawable.ad_default_f, shadowOf(only.getDrawable()).getCreatedFromResId());
		// performClick returns false because the default banner has no click listener.
		assertFalse(only.performClick());
	}
}
