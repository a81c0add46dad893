/*
 * GetFateKeyInfo weighs the chart and picks the elements; GetEffect recomputes that result on
 * every call and only tests membership.
 */
package fate.power;

/**
 * 由四柱定日主强弱及用神、喜神。八字各字计 1 分，月支（月令）再加 2 分；
 * 生扶日主（同我、生我）者过半为身强。
 * 身弱：用神为生我者，喜同我者；身强：取泄、耗、克日主三者中最少的为用神，其余二者为喜神。
 */
public class KeyElement {
	public static FateKeyInfo GetFateKeyInfo(String year, String month, String day, String hour) {
		String eight = year + month + day + hour;
		ElementType me = ReUtils.GetElementType(day.substring(0, 1));
		int[] count = new int[5];
		for (int i = 0; i < eight.length(); i++) {
			// Index 3 is the month branch, so it adds 3 instead of 1; every character must be a
			// stem or branch, because a null element has no ordinal.
			count[ReUtils.GetElementType(eight.substring(i, i + 1)).ordinal()] += i == 3 ? 3 : 1;
		}
		int support = count[me.ordinal()] + count[me.generatedBy().ordinal()];
		FateKeyInfo info = new FateKeyInfo();
		// For eight characters the weights total 10, so fewer than 5 supporting points means weak,
		// and exactly 5 counts as strong.
		if (support * 2 < 10) {
			info.VitalElement = me.generatedBy();
			info.PositiveElements.add(me);
		} else {
			ElementType[] drains = { me.generates(), me.controls(), me.controlledBy() };
			ElementType vital = drains[0];
			// The strict < keeps the earlier element on ties, so equal counts choose the element
			// the day master generates.
			for (ElementType t : drains) {
				if (count[t.ordinal()] < count[vital.ordinal()]) {
					vital = t;
				}
			}
			info.VitalElement = vital;
			for (ElementType t : drains) {
				if (t != vital) {
					info.PositiveElements.add(t);
				}
			}
		}
		return info;
	}

	/** 1：该五行为用神或喜神（有利）；-1：不利 */
	public static int GetEffect(ElementType type, String year, String month, String day, String hour) {
		FateKeyInfo info = GetFateKeyInfo(year, month, day, hour);
		return type == info.VitalElement || info.PositiveElements.contains(type) ? 1 : -1;
	}
}
