/*
 * Scores a future spouse from a birth moment given as a lunar-field Date: getMateInfo builds the
 * eight characters, counts those sharing the spouse-star element and compares the day branch's
 * element with the day master, then grade turns each score into words. FemaleMarriage calls the
 * same two helpers with the opposite star rule.
 */
package fate.marriage;

import android.content.Context;

import java.util.Date;

import fate.power.ElementType;
import fate.power.ReUtils;
import fenmevia.fate.EightUtils;

/**
 * 男命看妻：日支为夫妻宫，日主所克之五行为妻星。
 */
public class MaleMarriage {
	/** 夫妻宫（日支子……亥）所主配偶的性情 */
	static final String[] PALACE_DES = { "配偶聪明机敏，善于交际，心思细腻，持家有方。", "配偶踏实稳重，勤劳节俭，不善言辞而重实干。",
			"配偶性情爽直，有主见，做事果断，有上进心。", "配偶温和体贴，重情义，气质文雅，富有同情心。", "配偶能干好强，有责任心，处事周全，偶有固执。",
			"配偶聪慧灵巧，反应敏捷，讲究生活品味。", "配偶热情开朗，乐观大方，好动而有活力。", "配偶温柔随和，心地善良，顾家而重亲情。",
			"配偶精明能干，思路清晰，善于理财谋划。", "配偶端庄秀气，爱整洁，做事认真有条理。", "配偶忠厚诚实，讲信用，重承诺，是可靠的伴侣。",
			"配偶心地宽厚，聪明有才，感情丰富，善解人意。" };

	public static FutureMateInfo GetWifeInfo(Date lunar, Context context) {
		return getMateInfo(lunar, context, true);
	}

	/** 妻星（男）或夫星（女）在八字中出现越多，夫妻宫与之相合越好，则指数越高 */
	static FutureMateInfo getMateInfo(Date lunar, Context context, boolean isMale) {
		String day = EightUtils.getChineseDay(lunar);
		// Each pillar is two characters, so eight are scanned below; the day stem is the day
		// master and the day branch the spouse palace.
		String eight = EightUtils.getChineseYear(lunar, context) + EightUtils.getChineseMonth(lunar, context) + day
				+ EightUtils.getChineseHour(lunar);
		ElementType me = ReUtils.GetElementType(day.substring(0, 1));
		ElementType star = isMale ? me.controls() : me.controlledBy();
		ElementType palace = ReUtils.GetElementType(day.substring(1));
		int stars = 0;
		for (int i = 0; i < eight.length(); i++) {
			if (ReUtils.GetElementType(eight.substring(i, i + 1)) == star) {
				stars++;
			}
		}
		// The branch's 0-11 position selects PALACE_DES and feeds the small zhi%n offsets below.
		int zhi = "子丑寅卯辰巳午未申酉戌亥".indexOf(day.charAt(1));
		FutureMateInfo info = new FutureMateInfo();
		info.Des = PALACE_DES[zhi];
		// Male 甲子 day with two earth characters: star EARTH, palace WATER, zhi 0, giving Beauty
		// 80, Gentle 86 (water generates wood), Money 76, Skin 85; capping stars at 3 keeps Beauty
		// at most 98.
		info.Beauty = 66 + 7 * Math.min(stars, 3) + (palace == star ? 8 : 0) + zhi % 4;
		info.Gentle = 68 + (palace == me.generatedBy() ? 18 : palace == me ? 10 : palace == star ? 6 : 0) + zhi % 5 * 2;
		info.Money = 64 + 6 * Math.min(stars, 3) + (palace == me.controls() ? 10 : 0) + zhi % 3 * 3;
		info.Skin = 65 + (palace == ElementType.WATER || palace == ElementType.GOLDEN ? 14 : 6) + Math.min(stars, 3) * 3 + zhi % 3;
		return info;
	}

	public static String GetApperanceDes(int beauty) {
		return grade(beauty, "相貌平平", "容貌端正", "清秀可人", "貌美如花");
	}

	public static String GetSkinDes(int skin) {
		return grade(skin, "肤色健康", "肤色匀净", "白皙细腻", "冰肌玉肤");
	}

	public static String GetGentleDes(int gentle) {
		return grade(gentle, "个性较强", "通情达理", "温柔体贴", "贤良淑德");
	}

	/** <70、<80、<90、其余 */
	static String grade(int value, String d1, String d2, String d3, String d4) {
		// 69 gives d1, 70-79 d2, 80-89 d3, 90 and above d4.
		return value < 70 ? d1 : value < 80 ? d2 : value < 90 ? d3 : d4;
	}
}
