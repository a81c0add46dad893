/*
 * Checks that AcPaperIntroduce shows its four text sections and that its goods image opens the
 * shop page in AcWebView. The shop check and the text helper are shared with the other talisman
 * tests in this package.
 */
package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;
import fenmevia.ui.AcWebView;

@RunWith(RobolectricTestRunner.class)
public class AcPaperIntroduceTest {

	/** The catalogue's "introduction" button starts this screen with a plain intent. */
	@Test
	public void introductionShowsTheFourSectionsAndLinksTheShop() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AcPaperIntroduce.class);
		AcPaperIntroduce intro = Robolectric.buildActivity(AcPaperIntroduce.class, start).setup().get();
		// Only the opening of each section is pinned, so the rest of each text can change without
		// breaking the test.
		assertTrue(text(intro, R.id.tvStart).startsWith("灵符是写有符文的黄纸"));
		assertTrue(text(intro, R.id.tvHistory).startsWith("灵符的做法流传已久"));
		assertTrue(text(intro, R.id.tvUse).startsWith("选一张合心意的灵符"));
		assertTrue(text(intro, R.id.tvEnd).startsWith("心诚则灵"));

		intro.findViewById(R.id.imgGoods).performClick();
		assertShop(shadowOf(intro).getNextStartedActivity());
	}

	/**
	 * Package-private so the catalogue test can check that its shop button has the same target.
	 */
	static void assertShop(Intent intent) {
		assertEquals(AcWebView.class.getName(), intent.getComponent().getClassName());
		// The address travels in the AcWebView.EXTRA_URL extra.
		assertEquals("https://shop.example/shop/shop_index.htm", intent.getStringExtra(AcWebView.EXTRA_URL));
	}

	static String text(Activity ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}
}
