/*
 * Drives the fate-reading screens. AcFateInput picks a lunar birthday and a gender and, after a
 * delay, opens AcFateResult with them. The result screen shows the four pillars and keeps the
 * lifelong reading locked until a purchase succeeds. Its seven tiles open AcBigAnalyze rankings,
 * and another button opens the AcMate spouse portrait. Billing.paid decides whether a purchase
 * succeeds; it is static and shared by every test, so the @After hook resets it. Text in
 * custom-drawn views is read by recording the drawText calls of a throwaway canvas.
 */
package fenmevia.ui.fate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenmevia.myview.LineProgress;
import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;
import stubs.billing.Billing;

@RunWith(RobolectricTestRunner.class)
public class AcFateTest {
	// 1990-01-27 00:00 is lunar 1990 正月初一 子时, before 立春: 己巳年 丁丑月
	private static final Date BIRTHDAY = new Date(90, 0, 27, 0, 0);

	@After
	public void unpaid() {
		// Billing.paid is static, so a test that sets it would otherwise leave later tests in a
		// paid state.
		Billing.paid = false;
	}

	private static Activity result(int gender) {
		// In these tests gender 1 is male and 0 is female, as the "男" check and the isFemale extra
		// show.
		Intent intent = new Intent().putExtra("birthday", BIRTHDAY).putExtra("gender", gender);
		return Robolectric.buildActivity(AcFateResult.class, intent).setup().get();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts a drawn view shows, in the order it draws them. */
	public static List<String> drawn(View v) {
		// Declared final so the anonymous canvas below can append to it.
		final List<String> texts = new ArrayList<String>();
		// Without a layout pass the view has zero size; 600 by 400 matches the bitmap it draws
		// into.
		v.layout(0, 0, 600, 400);
		// Only this four-argument drawText overload is recorded; text drawn through any other
		// overload is missed.
		v.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}

	@Test
	public void inputPicksBirthdayAndGenderThenTheDragonOpensTheResult() {
		AcFateInput input = Robolectric.setupActivity(AcFateInput.class);
		Button birthday = (Button) input.findViewById(R.id.btn_birthday);
		// The default is BIRTHDAY in lunar form: the first day of the first month, 00:00.
		assertEquals("1990年正月初一 00:00子时", birthday.getText().toString());
		birthday.performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((NumberPicker) picker.findViewById(R.id.np_day)).setValue(2);
		picker.findViewById(R.id.btn_ok).performClick();
		assertEquals("1990年正月初三 00:00子时", birthday.getText().toString());
		((CheckBox) input.findViewById(R.id.cb_gender)).setChecked(false);

		View start = input.findViewById(R.id.btn_ok);
		start.performClick();
		// The button stays disabled and nothing starts until 3000 ms of main-looper time have
		// passed.
		assertFalse(start.isEnabled());
		assertEquals(null, next(input));
		// Advancing the looper clock by 3 s fires the delayed start and enables the button again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		Intent intent = next(input);
		assertEquals(AcFateResult.class.getName(), intent.getComponent().getClassName());
		assertEquals(new Date(90, 0, 29, 0, 0), intent.getSerializableExtra("birthday"));
		assertEquals(0, intent.getIntExtra("gender", -1));
		assertTrue(start.isEnabled());
	}

	@Test
	public void resultShowsTheFourPillarsAndLocksTheLifelongReading() {
		Activity a = result(1);
		assertEquals("己巳", text(a, R.id.tv_bazifenxi_y));
		assertEquals("丁丑", text(a, R.id.tv_bazifenxi_m));
		// Only the length of the day pillar is pinned. The hour pillar must end in 子 because 00:00
		// falls in that hour.
		assertEquals(2, text(a, R.id.tv_bazifenxi_d).length());
		assertEquals("子", text(a, R.id.tv_bazifenxi_h).substring(1));
		assertTrue(text(a, R.id.tv_gender).contains("男"));
		// Unpaid, the button offers payment and the conclusion shows the charge introduction
		// instead of a reading.
		assertEquals(a.getString(R.string.fate_result_pay), text(a, R.id.btn_ok));
		assertEquals(a.getString(R.string.fate_result_time_charge_introduce), text(a, R.id.tv_conclusion));
	}

	@Test
	public void bigDataRankingForEachOfTheSevenKinds() {
		// Entry i is the kind named by the tile that sends type i.
		String[] kinds = {"命运", "财运", "婚恋运势", "学业", "事业", "子女发展潜力", "房屋住宅"};
		for (int gender = 0; gender <= 1; gender++) {
			Activity a = result(gender);
			LinearLayout row = (LinearLayout) a.findViewById(R.id.ll_bazifenxi);
			assertEquals(7, row.getChildCount());
			for (int type = 0; type < 7; type++) {
				row.getChildAt(type).performClick();
				Intent intent = next(a);
				assertEquals(type, intent.getIntExtra("type", -1));
				assertEquals(gender == 0, intent.getBooleanExtra("isFemale", false));
				AcBigAnalyze big = Robolectric.buildActivity(AcBigAnalyze.class, intent).setup().get();
				PyramidView pyramid = (PyramidView) big.findViewById(R.id.pyramidView);
				String top = drawn(pyramid).get(0);
				// The first text the pyramid draws is the headline, ending in a whole-number
				// percentage.
				assertTrue(top, top.matches("你的" + kinds[type] + "比全国\\d+%的人要好"));
				String explain = text(big, R.id.tv_explain);
				// The two ideographic spaces open an indented paragraph; the "null" check catches
				// a null joined into the text.
				assertTrue(explain, explain.startsWith("　　") && !explain.contains("null") && explain.length() > 6);
				// Type 6 is exempt from the gender wording check.
				if (type < 6)
					assertTrue(explain, explain.contains(gender == 0 ? "女" : "男"));
				View select = big.findViewById(R.id.ll_select);
				// Only study (3) and career (4) show the selector row.
				assertEquals(type == 3 || type == 4 ? View.VISIBLE : View.GONE, select.getVisibility());
				if (type == 3) {
					// the study page switches to career in place
					View career = ((LinearLayout) select).getChildAt(1);
					// Child 1 of the row is career. Clicking it disables it as the current choice
					// and changes the headline without starting an activity.
					career.performClick();
					assertFalse(career.isEnabled());
					assertTrue(drawn(pyramid).get(0).startsWith("你的事业"));
				}
			}
		}
		// Without the type extra AcBigAnalyze finishes at once.
		assertTrue(Robolectric.buildActivity(AcBigAnalyze.class, new Intent()).setup().get().isFinishing());
	}

	@Test
	public void futureSpousePortraitByGender() {
		// Row 0 holds the bars for gender 0 and row 1 those for gender 1, in bar order.
		String[][] bars = {{"财富指数", "英俊指数", "脾气指数"}, {"美丽指数", "白嫩指数", "贤慧指数"}};
		for (int gender = 0; gender <= 1; gender++) {
			Activity a = result(gender);
			a.findViewById(R.id.btn_button).performClick();
			Intent intent = next(a);
			assertEquals(AcMate.class.getName(), intent.getComponent().getClassName());
			AcMate mate = Robolectric.buildActivity(AcMate.class, intent).setup().get();
			int[] ids = {R.id.lp_progress1, R.id.lp_progress2, R.id.lp_progress3};
			for (int i = 0; i < 3; i++) {
				LineProgress bar = (LineProgress) mate.findViewById(ids[i]);
				List<String> shown = drawn(bar);
				assertEquals(bars[gender][i], shown.get(0));
				// The second drawn text is a value from 60 to 99 followed by a label in brackets.
				assertTrue(shown.get(1), shown.get(1).matches("[6-9]\\d\\(.+\\)"));
			}
			assertTrue(text(mate, R.id.tv_explain).length() > 4);
		}
	}

	/**
	 * Taps the pay button, then the payment choice in the dialog; idling lets the purchase
	 * callbacks run.
	 */
	private static void buy(Activity a) {
		a.findViewById(R.id.btn_ok).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void buyingTheReadingUnpaidStaysLockedAndPaidOpensIt() {
		Activity a = result(1);
		buy(a);
		// With Billing.paid false the purchase fails, so the reading and button text stay locked.
		assertFalse(BuyFate.isPay());
		assertEquals(a.getString(R.string.fate_result_time_charge_introduce), text(a, R.id.tv_conclusion));
		assertEquals(a.getString(R.string.fate_result_pay), text(a, R.id.btn_ok));

		Billing.paid = true;
		buy(a);
		assertTrue(BuyFate.isPay());
		assertEquals(a.getString(R.string.fate_result_has_paid), text(a, R.id.btn_ok));
		assertFalse(text(a, R.id.tv_conclusion).equals(a.getString(R.string.fate_result_time_charge_introduce)));
		// The unlocked reading holds more than one paragraph, each after a newline and an indent.
		assertTrue(text(a, R.id.tv_conclusion).contains("\n　　"));
	}

	@Test
	public void purchaseCheckRefusesAnUnpaidOrder() throws Exception {
		// A boxed array lets null mean the callback has not run yet, while still letting the
		// anonymous class write to it.
		final Boolean[] paid = new Boolean[1];
		BuyName2.OnCheckPay check = new BuyName2.OnCheckPay() {
			@Override
			public void pay(boolean isPaid) {
				paid[0] = isPaid;
			}
		};
		BuyFate.isPaid(result(1), check);
		// With no order the answer arrives straight away, since it is checked without idling.
		assertEquals(Boolean.FALSE, paid[0]); // no order at all

		buy(result(1)); // a WeChat order the payment side never confirms
		paid[0] = null;
		BuyFate.isPaid(result(1), check);
		// Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time so an
		// answer posted there can run.
		for (int i = 0; i < 200 && paid[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Boolean.FALSE, paid[0]);
		assertFalse(BuyFate.isPay());
		// The unconfirmed order stays recorded, with its order number, even though it is not paid.
		assertNotNull(BuyFate.getOrderInfo().orderNo);
	}
}
