/*
 * Tests the score-a-name form. A full name with a two-character surname is split into surname 欧阳
 * and given name 明月 and sent with gender 0 to AcNameConcluExplain. Once AdUtil has run,
 * FullScreenAd is started after that screen. The ad must close after three seconds of idle time,
 * and a tap on it must open AcWebView on its target and close it. Enter after choosing a date
 * sends the same gender and the picker's date. A surname alone or non-Chinese text only shows its
 * hint toast.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import fenmevia.qiming.FullScreenAd;
import fenmevia.qiming.R;
import fenmevia.ui.ad.AdUtil;
import fenmevia.util.NameDatabaseTest;

/** The score-a-name form, the main screen's second tab, hosted alone. */
@RunWith(RobolectricTestRunner.class)
public class AcFragmentDoNameTest {
	FragmentActivity ac;
	EditText txtName;

	/**
	 * Installs the name database, then hosts the fragment alone in a plain FragmentActivity;
	 * commitNow gives it a view at once, and txtName is kept for the tests to fill.
	 */
	void host() {
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
		ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentDoName f = new AcFragmentDoName();
		ac.getSupportFragmentManager().beginTransaction().add(f, "do").commitNow();
		ac.setContentView(f.getView());
		txtName = (EditText) ac.findViewById(R.id.txtName);
	}

	@Test
	public void scoresAFullNameByButtonAndByEnter() {
		host();
		// AdUtil is run for the host before scoring; the cover ad is then expected among the
		// started activities.
		AdUtil.run(ac);
		txtName.setText("欧阳明月");
		ac.findViewById(R.id.rbGirl).performClick();
		ac.findViewById(R.id.btnDoName).performClick();
		// the cover ad is started last, above the result: it leaves after its Duration, and a tap
		// opens its target
		Intent cover = shadowOf(ac).getNextStartedActivity();
		assertEquals(FullScreenAd.class.getName(), cover.getComponent().getClassName());
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameConcluExplain.class.getName(), next.getComponent().getClassName());
		assertEquals("欧阳", next.getStringExtra("firstName"));
		assertEquals("明月", next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("gender", 1));
		// No date was chosen, so no lunar date is passed.
		assertNull(next.getSerializableExtra("lunar"));
		FullScreenAd ad = Robolectric.buildActivity(FullScreenAd.class, cover).setup().get();
		// Runs three seconds of queued main-looper work, within which the ad must have finished by
		// itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ad.isFinishing());
		// A second ad activity is built for the tap check, since the first one has already
		// finished.
		ad = Robolectric.buildActivity(FullScreenAd.class, cover).setup().get();
		ImageView image = (ImageView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		// The cover image is the content view's first child and must come from
		// R.drawable.ad_cover.
		assertEquals(R.drawable.ad_cover, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		Intent target = shadowOf(ad).getNextStartedActivity();
		assertEquals(AcWebView.class.getName(), target.getComponent().getClassName());
		assertEquals("http://www.fortune-service.example:9998/Home/Entrance", target.getStringExtra(AcWebView.EXTRA_URL));
		assertTrue(ad.isFinishing());

		// Enter sends the same gender and date as the button
		ac.findViewById(R.id.txtBirthday).performClick();
		// Confirms the picker as it opens; the date then expected is 1 January 1990 at 12:00
		// (Date(90, 0, 1, 12, 0)).
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only an ACTION_UP Enter on the name field is sent, and it must submit like the button.
		txtName.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		next = shadowOf(ac).getNextStartedActivity();
		assertEquals("明月", next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("gender", 1));
		assertEquals(new Date(90, 0, 1, 12, 0), next.getSerializableExtra("solar"));
	}

	@Test
	public void refusesASurnameAloneAndNonChineseText() {
		host();
		txtName.setText("欧阳");
		ac.findViewById(R.id.btnDoName).performClick();
		// 欧阳 is a whole surname with no given name after it, so the name hint is shown.
		assertEquals(ac.getString(R.string.hint_input_name), ShadowToast.getTextOfLatestToast());
		txtName.setText("王a");
		ac.findViewById(R.id.btnDoName).performClick();
		assertEquals(ac.getString(R.string.hint_input_chinese), ShadowToast.getTextOfLatestToast());
		// Neither refusal may start any screen.
		assertNull(shadowOf(ac).getNextStartedActivity());
	}
}
