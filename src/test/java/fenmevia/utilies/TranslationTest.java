package fenmevia.utilies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class TranslationTest {

	@Test
	public void convertsBothWaysAndPassesOthersThrough() {
		Context ctx = RuntimeEnvironment.getApplication();
		Translation.InitDictionary(R.raw.fan, R.raw.jian, ctx);
		assertEquals("農曆龍年", Translation.ToTradition("农历龙年"));
		assertEquals("农历龙年", Translation.ToSimple("農曆龍年"));
		// 姓、金木水火土 and a Latin letter have no other form
		assertEquals("姓金木水火土A", Translation.ToTradition("姓金木水火土A"));
		// both traditional forms of 历 become simplified; 歷 stays as it is when made traditional
		assertEquals("历史", Translation.ToSimple("歷史"));
		assertEquals("歷史", Translation.ToTradition("歷史"));
		assertNull(Translation.ToSimple(null));
		assertNull(Translation.ToTradition(null));
	}
}
