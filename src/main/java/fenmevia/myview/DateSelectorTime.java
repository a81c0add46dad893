/*
 * Dialog that picks a birth date and hour on four pickers, in lunar or solar reckoning, and
 * returns the choice as a solar Date. setDate fills the year, setYear rebuilds the month list and
 * setDays the day list, each from the picker above it, while decode maps a month position to a
 * month number and leap flag using leapMonth. Toggling the lunar box reads the choice as a solar
 * date and shows it again in the other reckoning.
 */
package fenmevia.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import fenmevia.calendar.XDate;
import fenmevia.qiming.R;

/**
 * 选择出生年月日时的对话框，可按农历或公历显示；选定后把公历时间交给 OnCalenderListener。
 */
public class DateSelectorTime extends Dialog {
	public interface OnCalenderListener {
		void onCalender(int viewID, Date solar);
	}

	private static final int MIN_YEAR = 1901, MAX_YEAR = 2099;
	private static final String[] LUNAR_MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] LUNAR_DAYS = new String[30];
	static {
		String[] ten = { "初", "十", "廿", "三" };
		String[] num = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		for (int d = 1; d <= 30; d++) {
			// 10 and 20 are written out because tens plus units would give 十十 and 廿十, while 15
			// gives 十五 and 21 gives 廿一.
			LUNAR_DAYS[d - 1] = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十" : ten[d / 10] + num[d % 10];
		}
	}

	private NumberPicker npYear, npMonth, npDay, npHour;
	private CheckBox cbLunar;
	private TextView tvTitle;
	private boolean isLunar;
	/** 当前所示农历年的闰月，0 为无 */
	private int leapMonth;
	private int viewId;
	private OnCalenderListener listener;

	public DateSelectorTime(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.date_time_selector_view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		cbLunar = (CheckBox) findViewById(R.id.tv_date_type);
		npYear = (NumberPicker) findViewById(R.id.np_year);
		npMonth = (NumberPicker) findViewById(R.id.np_month);
		npDay = (NumberPicker) findViewById(R.id.np_day);
		npHour = (NumberPicker) findViewById(R.id.np_hour);
		npYear.setMinValue(MIN_YEAR);
		npYear.setMaxValue(MAX_YEAR);
		npHour.setMinValue(0);
		npHour.setMaxValue(23);
		npYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The month is decoded against the old year's leap month before the list is
				// rebuilt, so the same month stays chosen; it stays leap only if the new year has
				// that leap month.
				int[] m = getMonth();
				setYear(newVal, m[0], m[1] == 1, npDay.getValue());
			}
		});
		npMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Month lengths differ, so the day list is rebuilt for the new month.
				setDays(npDay.getValue());
			}
		});
		cbLunar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// setDate calls setChecked after setting isLunar to the same value, so this check
				// stops that call from converting again; getDate reads the pickers in the old
				// reckoning.
				if (isChecked != isLunar) {
					setDate(getDate(), isChecked);
				}
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date d = getDate();
				dismiss();
				if (listener != null) {
					listener.onCalender(viewId, d);
				}
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public void setOnCalenderListener(OnCalenderListener listener) {
		this.listener = listener;
	}

	public boolean isLunar() {
		return isLunar;
	}

	/** solar 为公历时间，isLunar 为按农历显示 */
	public void show(int viewId, Date solar, boolean isLunar) {
		this.viewId = viewId;
		setDate(solar, isLunar);
		show();
	}

	private void setDate(Date solar, boolean lunar) {
		// isLunar is set first because setYear, setDays and decode all branch on it; the hour
		// comes from the solar time in both modes.
		isLunar = lunar;
		cbLunar.setChecked(lunar);
		Calendar c = Calendar.getInstance();
		c.setTime(solar);
		npHour.setValue(c.get(Calendar.HOUR_OF_DAY));
		if (lunar) {
			XDate xd = new XDate(solar);
			setYear(xd.getYear(), xd.getMonth(), xd.isLeapMonth(), xd.getDay());
		} else {
			setYear(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, false, c.get(Calendar.DAY_OF_MONTH));
		}
	}

	/** 设年份并重建月份表，月份尽量保持为 month（闰月只在该年确有此闰月时保留） */
	private void setYear(int year, int month, boolean leap, int day) {
		npYear.setValue(Math.max(MIN_YEAR, Math.min(MAX_YEAR, year)));
		String[] names;
		int pos = month - 1;
		if (isLunar) {
			leapMonth = XDate.getLeapMonth(npYear.getValue());
			names = new String[leapMonth == 0 ? 12 : 13];
			for (int i = 0; i < names.length; i++) {
				int[] m = decode(i);
				names[i] = (m[1] == 1 ? "闰" : "") + LUNAR_MONTHS[m[0] - 1] + "月";
			}
			// With a leap month, the leap month and every later month sit one position further on:
			// if 四月 is leap, 闰四月 is at position 4 and 五月 at 5.
			if (leapMonth != 0 && (month > leapMonth || (leap && month == leapMonth))) {
				pos++;
			}
		} else {
			names = new String[12];
			for (int i = 0; i < 12; i++) {
				names[i] = (i + 1) + "月";
			}
		}
		setValues(npMonth, names, pos);
		setDays(day);
	}

	private void setDays(int day) {
		int count;
		String[] names = new String[31];
		if (isLunar) {
			int[] m = getMonth();
			count = XDate.isLunarMonth30(npYear.getValue(), m[0], m[1] == 1) ? 30 : 29;
			System.arraycopy(LUNAR_DAYS, 0, names, 0, count);
		} else {
			Calendar c = Calendar.getInstance();
			c.clear();
			// The month picker's 0-based position is also Calendar's 0-based month, so the first
			// of that month yields its length, such as 28 or 29 for February.
			c.set(npYear.getValue(), npMonth.getValue(), 1);
			count = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			for (int i = 0; i < count; i++) {
				names[i] = (i + 1) + "日";
			}
		}
		String[] shown = new String[count];
		System.arraycopy(names, 0, shown, 0, count);
		// The day is capped at the month length and made a picker index: from setDate, day 31 in a
		// 30-day month selects index 29.
		setValues(npDay, shown, Math.min(day, count) - 1);
	}

	/** picker 的值为 0..names.length-1 */
	private static void setValues(NumberPicker picker, String[] names, int value) {
		// Old names are cleared before the range changes so the picker never pairs the new range
		// with an array of the old length.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(Math.max(0, Math.min(names.length - 1, value)));
	}

	/** 月份位置换成 {月, 是否闰月(1/0)} */
	private int[] decode(int pos) {
		if (!isLunar || leapMonth == 0 || pos < leapMonth) {
			return new int[] { pos + 1, 0 };
		}
		// With leapMonth 4, position 3 is 四月, 4 is 闰四月 and 5 is 五月.
		return pos == leapMonth ? new int[] { leapMonth, 1 } : new int[] { pos, 0 };
	}

	private int[] getMonth() {
		return decode(npMonth.getValue());
	}

	/** 当前所选的公历时间 */
	private Date getDate() {
		int year = npYear.getValue(), day = npDay.getValue() + 1, hour = npHour.getValue();
		int[] m = getMonth();
		if (isLunar) {
			return XDate.getSolarDate(year, m[0], day, hour, m[1] == 1);
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		// clear() drops the current seconds and milliseconds so the time is exactly on the hour;
		// the picker day is 0-based, hence the +1 above.
		c.set(year, m[0] - 1, day, hour, 0);
		return c.getTime();
	}
}
