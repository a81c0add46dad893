package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class OtherContactDialogTest {

	@Test
	public void telDialsAndWeixinIsCopied() {
		Activity ac = Robolectric.setupActivity(Activity.class);
		OtherContactDialog dialog = new OtherContactDialog(ac);
		dialog.show();
		dialog.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:15500000000", dial.getDataString());
		assertFalse(dialog.isShowing());

		dialog.show();
		dialog.findViewById(R.id.tv_weixin).performClick();
		ClipboardManager cm = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(ac.getString(R.string.paper_other_contact_weixin), cm.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
