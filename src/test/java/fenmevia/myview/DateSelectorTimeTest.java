package fenmevia.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class DateSelectorTimeTest {
	private static String shown(NumberPicker p) {
		return p.getDisplayedValues()[p.getValue()];
	}

	@Test
	public void picksALeapMonthDayAndReturnsTheSolarDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Date[] picked = new Date[1];
		DateSelectorTime dialog = new DateSelectorTime(activity);
		dialog.setTitle("选择出生日期");
		// 2017-07-30 是闰六月初八
		dialog.show(7, new Date(117, 6, 30, 14, 0), true);
		dialog.setOnCalenderListener(new DateSelectorTime.OnCalenderListener() {
			@Override
			public void onCalender(int viewID, Date d) {
				assertEquals(7, viewID);
				picked[0] = d;
			}
		});
		NumberPicker month = (NumberPicker) dialog.findViewById(R.id.np_month);
		NumberPicker day = (NumberPicker) dialog.findViewById(R.id.np_day);
		assertEquals("闰六月", shown(month));
		assertEquals("初八", shown(day));
		assertEquals(13, month.getDisplayedValues().length);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(new Date(117, 6, 30, 14, 0), picked[0]);
		assertFalse(dialog.isShowing());

		// 换成公历显示同一天；再把日子拨到 31 日
		dialog.show(7, picked[0], true);
		((CheckBox) dialog.findViewById(R.id.tv_date_type)).setChecked(false);
		assertFalse(dialog.isLunar());
		assertEquals("7月", shown(month));
		assertEquals("30日", shown(day));
		day.setValue(30);
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals(new Date(117, 6, 31, 14, 0), picked[0]);
		assertTrue(dialog.getWindow() != null);
	}
}
