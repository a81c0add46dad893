package fenmevia.qiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.myview.TitleBarView;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	@Test
	public void titleBarIsFoundShowsTraditionalTitleAndBackFinishes() {
		BaseActivity ac = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ac.setContentView(R.layout.title_bar_view_layout);
		TitleBarView bar = ac.getTitleBar();

		Locale.setDefault(Locale.TAIWAN);
		bar.setTitle("农历");
		assertEquals("農曆", ((TextView) bar.findViewById(R.id.tv_TitleBar_title_center)).getText().toString());

		bar.findViewById(R.id.ll_TitleBar_back).performClick();
		assertTrue(ac.isFinishing());
	}
}
