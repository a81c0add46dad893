/*
 * Checks the daily-luck home-screen widget under Robolectric. A fresh widget shows a prompt to add
 * a member. Once a member exists and DailyLuckWidget.update has run, it shows that member's
 * reading for today, and a click starts AcDailyLuck for that member. The configuration activity
 * AcDailyLuckWidget, opened with the widget id, then turns the widget white with dark grey text.
 */
package fenmevia.ui.dailyluck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.ui.dailyluck.DailyLuckData.Member;

@RunWith(RobolectricTestRunner.class)
public class DailyLuckWidgetTest {
	/**
	 * The one application context; the widget manager, the saved member and the started activities
	 * are all read through it.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void showsTodayOfTheSelectedMemberAndTakesItsStyle() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
		// No member is saved yet at this point, so the subscript must still hold its empty-state
		// prompt.
		int id = widgets.createWidget(DailyLuckWidget.class, R.layout.dailyluck_widget);
		assertEquals("点击添加成员", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_subscript)).getText().toString());

		// The deprecated Date constructor counts years from 1900 and months from zero, so this is
		// 1990-05-06 08:00. The id "b" is what the click must later pass as memberID.
		Member m = AcDailyLuckTest.member(ctx, "b", "阿乙", 0, new Date(90, 4, 6, 8, 0));
		DailyLuckWidget.update(ctx);
		// Idling runs anything update queued on the main looper before the views are read.
		ShadowLooper.idleMainLooper();
		// The expected texts are read from the member's cached reading for today rather than
		// written out, so the check holds on any run date.
		DailyLuckInfo today = m.getCacheTodayDailyLuck(ctx);
		View view = widgets.getViewFor(id);
		assertEquals(String.valueOf(today.gradeMap.get("conclusion")),
				((TextView) view.findViewById(R.id.tv_conclusion_title)).getText().toString());
		assertEquals("速配星座：" + today.lover, ((TextView) view.findViewById(R.id.tv_constellation_title)).getText().toString());
		view.performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AcDailyLuck.class.getName(), open.getComponent().getClassName());
		assertEquals("b", open.getStringExtra("memberID"));

		// 设置：白底，确定后小插件换成白底
		Intent intent = new Intent(ctx, AcDailyLuckWidget.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		AcDailyLuckWidget ac = Robolectric.buildActivity(AcDailyLuckWidget.class, intent).setup().get();
		ac.findViewById(R.id.tv_white).performClick();
		ac.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		// Masking with 0xFFFFFF drops the alpha byte, so only the RGB part must be white.
		assertEquals(0xFFFFFF, ((ColorDrawable) widgets.getViewFor(id).getBackground()).getColor() & 0xFFFFFF);
		// 0xFF333333 is opaque dark grey, the text colour expected on the white style.
		assertEquals(0xFF333333, ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_subscript)).getCurrentTextColor());
	}
}
