package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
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
		shadowOf(Looper.getMainLooper()).idle();

		ViewPager pager = (ViewPager) f.getView().findViewById(R.id.vp_pager);
		CheckBox left = (CheckBox) f.getView().findViewById(R.id.btn_left);
		CheckBox right = (CheckBox) f.getView().findViewById(R.id.btn_right);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(left.isChecked());
		assertEquals(AcFragmentShopping.fuUrl, ((WebView) pager.getChildAt(0).findViewById(R.id.wv_web)).getUrl());

		right.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(right.isChecked());
		assertFalse(left.isChecked());
		WebView second = (WebView) pager.getChildAt(1).findViewById(R.id.wv_web);
		assertEquals(AcFragmentShopping.shiUrl, second.getUrl());
	}
}
