/*
 * One test of the member options list. It checks that dismissing the hint is saved, that a row is
 * 52 dp high, that the push toggle is written to storage, that a row click opens the edit screen
 * with that member, and that the edited member's id is returned when the screen finishes.
 */
package fenmevia.ui.dailyluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcTodayOptionTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void listsMembersTogglesPushAndReturnsTheEditedMember() {
		AcDailyLuckTest.member(ctx, "a", "阿甲", 1, new Date(85, 0, 1, 0, 0));
		AcTodayOption ac = Robolectric.setupActivity(AcTodayOption.class);
		TextView hint = (TextView) ac.findViewById(R.id.tv_hint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		hint.performClick();
		assertEquals(View.GONE, hint.getVisibility());
		// Tapping the hint hides it and stores the alert setting as false.
		assertFalse(AcDailyLuck.getSettingMemberAlert(ctx));

		ListView list = (ListView) ac.findViewById(R.id.lvPaper);
		list.measure(0, 0);
		// Manual layout creates the row views so they can be read and clicked.
		list.layout(0, 0, 1000, 2000);
		View row = list.getChildAt(0);
		// 52 dp is converted to pixels with the display density and truncated by the int cast, so
		// a density of 1.5 gives 78.
		assertEquals((int) (52 * ac.getResources().getDisplayMetrics().density), row.getHeight());
		assertEquals("阿甲", ((TextView) row.findViewById(R.id.tv_member_name)).getText().toString());
		row.findViewById(R.id.tv_ispush).performClick();
		// The member helper saved isPush as true, so one tap turns it off in storage.
		assertFalse(DailyLuckData.getMemberAll(ctx).get(0).isPush);

		list.performItemClick(row, 0, 0);
		Intent edit = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals("阿甲", ((DailyLuckData.Member) edit.getSerializableExtra("member")).name);
		// The id returned by the edit screen becomes this screen's own result when it finishes.
		shadowOf(ac).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("memberID", "a"));
		ac.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertEquals("a", shadowOf(ac).getResultIntent().getStringExtra("memberID"));
	}
}
