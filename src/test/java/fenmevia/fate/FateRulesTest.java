/*
 * Robolectric tests of the fate rules against the app's raw text tables: bone weight and its
 * verse, big-data percentile bands and texts, the life palace, the useful elements of a
 * four-pillar chart, and future-mate scores. Raw ids come from R, and the Robolectric application
 * supplies the resources they point to.
 */
package fenmevia.fate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fate.marriage.FemaleMarriage;
import fate.marriage.FutureMateInfo;
import fate.marriage.MaleMarriage;
import fate.power.ElementType;
import fate.power.FateKeyInfo;
import fate.power.KeyElement;
import fenmevia.LZCalendar.Lunar;
import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class FateRulesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void boneWeightReadsItsVerse() {
		// 庚午年 0.9 + 正月 1.6 + 初一 0.5 + 子时 1.6 = 四两六钱
		WeightFateResultInfo male = new FateWeight(1990, 1, 1, 23).GetResult(true, R.raw.fate_weight_result_list, ctx);
		assertEquals(46, male.weight);
		assertTrue(male.conclusion.startsWith("为利为名终日劳，"));
		// Only the presence of # in mark is checked.
		assertTrue(male.mark.contains("#"));
		WeightFateResultInfo female = new FateWeight(1990, 1, 1, 0).GetResult(false, R.raw.fate_weight_result_list, ctx);
		assertTrue(female.conclusion.startsWith("聪明伶俐"));
		assertTrue(male.top > 0 && male.top < 100);
		// getTop rises with the weight: below 1 at 21, 99 at 71, and larger at 50 than at 40.
		assertTrue(FateWeight.getTop(21) < 1 && FateWeight.getTop(71) == 99 && FateWeight.getTop(40) < FateWeight.getTop(50));
	}

	@Test
	public void bigDataTopsAndTexts() {
		// Rounds to the nearest multiple of 5 and clamps to the range 5 to 95: 47 gives 45, 48
		// gives 50, 0 gives 5 and 100 gives 95.
		assertEquals(Arrays.asList(5, 5, 45, 50, 95), Arrays.asList(BigDataUtils.getFriendlyTop(0), BigDataUtils.getFriendlyTop(7),
				BigDataUtils.getFriendlyTop(47), BigDataUtils.getFriendlyTop(48), BigDataUtils.getFriendlyTop(100)));
		// The boolean picks the text: true here gives text with 女命, and false below gives 男命.
		String text = BigDataUtils.getGongBigDataExplain(90, true, R.raw.big_data_conclusion_money, ctx);
		assertTrue(text, text.startsWith("您的财运极佳") && text.contains("女命"));
		assertTrue(BigDataUtils.getGongBigDataExplain(0, false, R.raw.big_data_conclusion_fate, ctx).contains("男命"));
		assertTrue(HouseUtils.getTopDes(61, R.raw.big_data_conclusion_house, ctx).startsWith("您的房产运较好"));
		// A house score of 61 maps to a top of 60.
		assertEquals(60, HouseUtils.getTop(61));
	}

	@Test
	public void lifePalaceFromLunarMonthAndHour() {
		// 正月子时命宫在寅；三月未时（14 点）在酉
		GongInfoDetail g = GongUtils.getGongInfoDetail(new Lunar(new Date(117, 0, 28, 0, 0)).getChineseCalendar(), R.raw.gong_detail, ctx);
		assertEquals("寅", g.Gong);
		assertEquals(58, g.MoneyTop);
		assertEquals(52, g.ChildrenTop);
		// This Date is passed straight in as lunar third month (index 2) at 14:00, which is 未时.
		assertEquals("酉", GongUtils.getGongInfoDetail(new Date(90, 2, 5, 14, 0), R.raw.gong_detail, ctx).Gong);
	}

	@Test
	public void usefulElementsOfStrongAndWeakCharts() {
		FateKeyInfo strong = KeyElement.GetFateKeyInfo("甲寅", "丙寅", "甲寅", "丙寅");
		// 木旺：泄（火）、耗（土）、克（金）中最少的土为用神
		assertEquals(ElementType.EARTH, strong.VitalElement);
		assertEquals(Arrays.asList(ElementType.FIRE, ElementType.GOLDEN), strong.PositiveElements);
		// Every pillar except the 甲 day stem is metal, so wood is weak: water is the useful
		// element and wood is the helpful one.
		FateKeyInfo weak = KeyElement.GetFateKeyInfo("庚申", "庚申", "甲申", "庚申");
		assertEquals(ElementType.WATER, weak.VitalElement);
		assertEquals(Arrays.asList(ElementType.WOOD), weak.PositiveElements);
		// GetEffect returns 1 for the useful water and -1 for metal, which harms this chart.
		assertEquals(1, KeyElement.GetEffect(ElementType.parseString("水"), "庚申", "庚申", "甲申", "庚申"));
		assertEquals(-1, KeyElement.GetEffect(ElementType.parseString("金"), "庚申", "庚申", "甲申", "庚申"));
		// ElementType's string form is its Chinese character.
		assertEquals("金水木火土", "" + ElementType.GOLDEN + ElementType.WATER + ElementType.WOOD + ElementType.FIRE + ElementType.EARTH);
	}

	@Test
	public void mateScoresStayInTheirBands() {
		for (int d = 1; d <= 30; d += 3) {
			// Takes 1990 dates whose month, day and hour vary with d, for d from 1 to 28 in steps
			// of 3.
			Date lunar = new Date(90, d % 12, d, d % 24, 0);
			FutureMateInfo wife = MaleMarriage.GetWifeInfo(lunar, ctx);
			FutureMateInfo husband = FemaleMarriage.GetHusbandInfo(lunar, ctx);
			for (int v : new int[] { wife.Beauty, wife.Gentle, wife.Skin, husband.Money, husband.Beauty, husband.Gentle }) {
				// Every score falls between 60 and 99.
				assertTrue(v >= 60 && v < 100);
			}
			assertTrue(wife.Des.startsWith("配偶"));
		}
		// A gentleness score of 90 reads 贤良淑德, and a money score of 69 reads 收入一般.
		assertEquals("贤良淑德", MaleMarriage.GetGentleDes(90));
		assertEquals("收入一般", FemaleMarriage.GetMoneyDes(69));
	}
}
