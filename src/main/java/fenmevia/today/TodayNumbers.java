/*
 * Scores a person's day from the birth day pillar. The constructor fixes the day-master element
 * (me) and the birth branch index, and each getter derives the date's day pillar through
 * XEightUtils and works from its stem, branch and sixty-cycle index. getExplain scores every
 * ValueType, averages them and looks the average up in a text table.
 */
package fenmevia.today;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import fate.power.ElementType;
import fate.power.ReUtils;
import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;
import fenmevia.fate.RawItems;
import fenmevia.qiming.R;

/**
 * 本地推算某人某日的运势：以出生日柱的天干为日主，看当日日柱、月柱与日主的生克（十神），
 * 以及当日日支与出生日支的合冲。
 */
public class TodayNumbers {
	private static final String ZHI = XEightUtils.ZHI;
	private static final String[] SIGNS = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
			"摩羯座", "水瓶座", "双鱼座" };
	/** 各星座起始日（3 月 21 日起为白羊） */
	private static final int[] SIGN_START = { 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222, 120, 219 };
	/** 喜神方位，按当日天干 */
	private static final String[] LOCATION = { "东北", "西北", "西南", "正南", "东南" };

	private Date birthday;
	private boolean isFemale;
	private Context context;
	private ElementType me;
	private int birthZhi;

	/** birthday 格式为 "yyyy-MM-dd HH"（公历） */
	public TodayNumbers(String birthday, boolean isFemale, Context context) {
		try {
			this.birthday = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault()).parse(birthday);
		} catch (ParseException e) {
			// An unparsable birthday fails at once, with the input text as the message.
			throw new IllegalArgumentException(birthday, e);
		}
		this.isFemale = isFemale;
		this.context = context;
		String day = XEightUtils.getChineseDay(new XDate(this.birthday));
		me = ReUtils.GetElementType(day.substring(0, 1));
		birthZhi = ZHI.indexOf(day.charAt(1));
	}

	/** 40-99 */
	public int getTodayValue(Date date, ValueType type) {
		XDate xd = new XDate(date);
		String day = XEightUtils.getChineseDay(xd);
		String month = XEightUtils.getChineseMonth(xd, context);
		ElementType wanted = getWanted(type);
		// Worked example: a day stem of the wanted element adds 15, a day branch adds 10 and a
		// month branch adds 5. With a branch pair summing to 1 mod 12 (+8) and a spread of 2, the
		// score is 60+15+10+8+2 = 95.
		int value = 60;
		if (ReUtils.GetElementType(day.substring(0, 1)) == wanted) {
			value += 15;
		}
		if (ReUtils.GetElementType(day.substring(1)) == wanted) {
			value += 10;
		}
		if (ReUtils.GetElementType(month.substring(1)) == wanted) {
			value += 5;
		}
		int zhi = ZHI.indexOf(day.charAt(1));
		// Branch indices 0 and 1, or 2 and 11, sum to 1 mod 12 and add 8; indices six apart, such
		// as 0 and 6, subtract 12.
		if ((zhi + birthZhi) % 12 == 1) {
			value += 8;
		} else if (Math.abs(zhi - birthZhi) == 6) {
			value -= 12;
		}
		// Adds a spread of 0 to 8 that depends on day and item; for example, dayIndex 10 for
		// career (ordinal 1) gives (70 + 13) % 9 = 2.
		value += (dayIndex(day) * 7 + type.ordinal() * 13) % 9;
		// The highest raw sum, 60+15+10+5+8+8 = 106, is capped at 99.
		return Math.max(40, Math.min(99, value));
	}

	/** 各项指数的平均 */
	public int getConlusion(int[] values) {
		int sum = 0;
		for (int v : values) {
			sum += v;
		}
		// The mean is rounded; for example, 70, 71 and 71 give 212 / 3 = 70.67, which becomes 71.
		// An empty array yields NaN, which Math.round turns into 0.
		return Math.round((float) sum / values.length);
	}

	/** 幸运色取生扶日主的五行（印），逢当日天干即为印时取比肩 */
	public TodayColor.ColorInfo getColorInfo(Date date, int rawResId) {
		String day = XEightUtils.getChineseDay(new XDate(date));
		ElementType lucky = getLuckyElement(day);
		return TodayColor.getColorInfo(lucky, dayIndex(day), rawResId, context);
	}

	public String getExplain(Date date) {
		int[] values = new int[ValueType.values().length];
		for (ValueType t : ValueType.values()) {
			// Slots are filled by ordinal, so values follow ValueType order.
			values[t.ordinal()] = getTodayValue(date, t);
		}
		return RawItems.inRange(RawItems.read(context, R.raw.today_short_report), getConlusion(values)).get("text");
	}

	/** 速配星座：与本命星座同象（三分相）或六合相的星座，逐日轮换 */
	public String getLover(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(birthday);
		int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
		int sign = 9;
		for (int i = 0; i < 12; i++) {
			int end = SIGN_START[(i + 1) % 12];
			// April 5 becomes 405 and falls in [321, 420), giving sign 0. The 1222 entry's end,
			// 120, is smaller than its start, so that case wraps the year end with an either-or
			// test.
			if (SIGN_START[i] < end ? md >= SIGN_START[i] && md < end : md >= SIGN_START[i] || md < end) {
				sign = i;
			}
		}
		int[] steps = { 4, 8, 2, 10 };
		// The offset is chosen by dayIndex % 4; for example, sign 0 with dayIndex 10 takes step 2
		// and gives 双子座.
		return SIGNS[(sign + steps[dayIndex(XEightUtils.getChineseDay(new XDate(date))) % 4]) % 12];
	}

	/** 河图数：水一六、火二七、木三八、金四九、土五十，取幸运五行之数 */
	public int getLuckyNumber(Date date) {
		String day = XEightUtils.getChineseDay(new XDate(date));
		int[] base = { 4, 1, 3, 2, 5 };
		// On odd dayIndex days the number moves to the second of its pair; for example, a base of
		// 3 becomes 8.
		return base[getLuckyElement(day).ordinal()] + (dayIndex(day) % 2) * 5;
	}

	/** 当日喜神方位 */
	public String getLocation(Date date) {
		String day = XEightUtils.getChineseDay(new XDate(date));
		// Ten stems share five directions, so stem indices 0 and 5 both give the first one.
		return LOCATION[XEightUtils.GAN.indexOf(day.charAt(0)) % 5];
	}

	private ElementType getLuckyElement(String day) {
		return ReUtils.GetElementType(day.substring(0, 1)) == me.generatedBy() ? me : me.generatedBy();
	}

	/** 各项所喜的五行（十神）：财运看财，事业看官，学业看印，健康看比肩，桃花看食伤，感情男看财女看官，平安看印 */
	private ElementType getWanted(ValueType type) {
		switch (type) {
		case money:
			return me.controls();
		case career:
			return me.controlledBy();
		case love:
			return isFemale ? me.controlledBy() : me.controls();
		case health:
			return me;
		case sex:
			return me.generates();
		default:
			return me.generatedBy();
		}
	}

	/** 干支在六十甲子中的序号，甲子为 0 */
	private static int dayIndex(String ganZhi) {
		int g = XEightUtils.GAN.indexOf(ganZhi.charAt(0)), z = ZHI.indexOf(ganZhi.charAt(1));
		// Adding 60 undoes Java's negative remainder; for example, stem 0 with branch 10 gives (0
		// - 50) % 60 = -50, which becomes 10.
		return ((6 * g - 5 * z) % 60 + 60) % 60;
	}
}
