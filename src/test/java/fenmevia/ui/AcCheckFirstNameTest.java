/*
 * Walks AcCheckFirstName through its refusals. After initId, the device id must show in the
 * screen's label. An empty surname, a two-character code and a four-character non-hex code each
 * give their own toast. BuyName2 must then report the surname as unpaid, and the copy button must
 * report success.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;

@RunWith(RobolectricTestRunner.class)
public class AcCheckFirstNameTest {

	@Test
	public void refusesAWrongUnlockCode() {
		AcCheckFirstName.initId(RuntimeEnvironment.getApplication());
		String id = AcCheckFirstName.getId(RuntimeEnvironment.getApplication());
		// initId runs first, and getId then returns the four-character id that the screen is
		// expected to display.
		assertEquals(4, id.length());
		AcCheckFirstName ac = Robolectric.setupActivity(AcCheckFirstName.class);
		assertEquals("设备特征码：" + id, ((TextView) ac.findViewById(R.id.tv_id)).getText().toString());

		ac.findViewById(R.id.btn_button).performClick();
		assertEquals("请输入姓氏", ShadowToast.getTextOfLatestToast());
		((EditText) ac.findViewById(R.id.et_firstname)).setText("王");
		((EditText) ac.findViewById(R.id.et_num)).setText("zz");
		ac.findViewById(R.id.btn_button).performClick();
		// A two-character code gets the same enter-code prompt as an empty one, while the
		// four-character code below reaches the check and fails.
		assertEquals("请输入编码", ShadowToast.getTextOfLatestToast());
		// not hex: no MD5 text holds it
		((EditText) ac.findViewById(R.id.et_num)).setText("zzzz");
		ac.findViewById(R.id.btn_button).performClick();
		assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
		// Starts true, so the assertion fails unless the callback actually reports false.
		final boolean[] paid = {true};
		BuyName2.isPaid(ac, "王", isPaid -> paid[0] = isPaid);
		assertFalse(paid[0]);

		ac.findViewById(R.id.btn_copy).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("复制成功"));
	}
}
