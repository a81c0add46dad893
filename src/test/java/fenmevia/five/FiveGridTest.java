/*
 * Tests the five-grid naming math. It covers splitting a full name into surname and given name,
 * computing the heaven, person, earth, outer and total grids from stroke counts, and reading a
 * number's row and a three-talent row from raw tables.
 */
package fenmevia.five;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class FiveGridTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void splitsCompoundSurnames() {
		assertArrayEquals(new String[] { "欧阳", "修" }, FiveUtils.SplitName("欧阳修"));
		assertArrayEquals(new String[] { "司马", "相如" }, FiveUtils.SplitName("司马相如"));
		assertArrayEquals(new String[] { "王", "小明" }, FiveUtils.SplitName("王小明"));
		// A two-character name splits into one-character surname and given name, even when it
		// spells a compound surname.
		assertArrayEquals(new String[] { "欧", "阳" }, FiveUtils.SplitName("欧阳"));
	}

	@Test
	public void gridsFromKangxiStrokes() {
		// 天、人、地、外、总
		assertArrayEquals(new int[] { 5, 7, 11, 9, 15 }, FiveUtils.getFiveGe(new int[] { 4 }, new int[] { 3, 8 }));
		assertArrayEquals(new int[] { 8, 12, 6, 2, 12 }, FiveUtils.getFiveGe(new int[] { 7 }, new int[] { 5 }));
		// Compound surname: heaven is 15+17=32, person is 17+10=27, earth is 10+1=11, outer is
		// 15+1=16 and total is 42.
		assertArrayEquals(new int[] { 32, 27, 11, 16, 42 }, FiveUtils.getFiveGe(new int[] { 15, 17 }, new int[] { 10 }));
		assertArrayEquals(new int[] { 15, 19, 15, 11, 30 }, FiveUtils.getFiveGe(new int[] { 5, 10 }, new int[] { 9, 6 }));
		// 超过 81 减去 80
		assertEquals(7, FiveUtils.getFiveGe(new int[] { 30, 30 }, new int[] { 27 })[FiveUtils.ZHONG]);
	}

	@Test
	public void numbersReadTheirRowOfTheEightyOne() {
		FiveGeInfo one = FiveUtils.getFiveResultInfo(1, R.raw.five_detail_list, ctx);
		assertEquals("大吉", one.Type);
		assertEquals("太极之数：万物开泰，天地开泰，富贵荣誉", one.Conclusion);
		assertEquals("凶", FiveUtils.getFiveResultInfo(9, R.raw.five_detail_list, ctx).Type);
		FiveGeInfo last = FiveUtils.getFiveResultInfo(81, R.raw.five_detail_list, ctx);
		assertEquals("大吉", last.Type);
		// Each call returns a new object, even for the same number.
		assertNotSame(last, FiveUtils.getFiveResultInfo(81, R.raw.five_detail_list, ctx));
		// 5、7、11：土、金、木：土生金相生，金克木相克
		ThreeInfo three = ThreeUtils.getResult(5, 7, 11, R.raw.three_detail_list, ctx);
		assertEquals("半吉", three.Type);
		assertTrue(three.Explain.startsWith("天格土、人格金、地格木：天人相生，人地相克。"));
	}
}
