/*
 * One test walks from the zodiac grid to the rooster's detail screen. It checks the grid order,
 * the Animal sent in the intent, and each of the three pager pages. The helpers find a page by the
 * text of its tv_title and count the rows in its ll_main. A tab in ll_tab is disabled while its
 * own page is the current one.
 */
package fenmevia.ui.animal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcAnimal2017Test {

	/**
	 * Searches the pager children by title instead of by position, and returns null when no page
	 * has that title.
	 */
	private static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++)
			if (title(pager.getChildAt(i)).equals(title))
				return pager.getChildAt(i);
		return null;
	}

	private static String title(View page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	private static int rows(View page) {
		return ((LinearLayout) page.findViewById(R.id.ll_main)).getChildCount();
	}

	@Test
	public void twelveAnimalsAndOneAnimalsThreePages() {
		AcAnimal2017 list = Robolectric.setupActivity(AcAnimal2017.class);
		GridView grid = (GridView) list.findViewById(R.id.gv_grid);
		assertEquals(12, grid.getAdapter().getCount());
		String names = "";
		// Joining all 12 names checks both the set of animals and their order.
		for (int i = 0; i < 12; i++)
			names += ((Animal) grid.getAdapter().getItem(i)).name;
		assertEquals("鼠牛虎兔龙蛇马羊猴鸡狗猪", names);
		// Position 9 in that order is 鸡: 鼠 is 0, and counting on gives 猴 at 8 and 鸡 at 9.
		View cell = grid.getAdapter().getView(9, null, grid);
		assertEquals("属鸡", ((TextView) cell.findViewById(R.id.tv_animal)).getText().toString());
		// The click starts the detail screen with the chosen Animal under the "data" extra.
		grid.performItemClick(cell, 9, 9);
		Intent intent = shadowOf(list).getNextStartedActivity();
		Animal rooster = (Animal) intent.getSerializableExtra("data");
		assertEquals("鸡", rooster.name);
		// Each birth year must differ from 2017 by a multiple of 12. For example, 1981 gives -36,
		// and -36 % 12 is 0 because Java's % keeps the sign of the dividend.
		for (Animal.Birth birth : rooster.births)
			assertEquals(0, (Integer.parseInt(birth.year) - 2017) % 12);

		AcAnimal2017Detail detail = Robolectric.buildActivity(AcAnimal2017Detail.class, intent).setup().get();
		ViewPager pager = (ViewPager) detail.findViewById(R.id.vp_viewpager);
		LinearLayout tabs = (LinearLayout) detail.findViewById(R.id.ll_tab);
		assertEquals(3, pager.getAdapter().getCount());
		// The first tab is disabled while its page is current, which marks it as the active tab.
		assertFalse(tabs.getChildAt(0).isEnabled());
		View synthesize = page(pager, "属鸡人2017年综合运势");
		assertEquals(6, rows(synthesize)); // 吉, 凶 and the four lucks

		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		View years = page(pager, "不同年份属鸡的人2017年运程");
		assertEquals(6, rows(years));
		// Row index 5 is the 2017 birth year, and a newline separates the year from the caption.
		TextView year = (TextView) ((LinearLayout) years.findViewById(R.id.ll_main)).getChildAt(5).findViewById(R.id.tv_year);
		assertEquals("生于2017年\n属鸡人2017年运程", year.getText().toString());

		tabs.getChildAt(2).performClick();
		// Switching to the third tab disables that tab and enables the first tab again.
		assertFalse(tabs.getChildAt(2).isEnabled());
		assertTrue(tabs.getChildAt(0).isEnabled());
		View months = page(pager, "属鸡人2017鸡年每月运势运程");
		assertEquals(12, rows(months));
		View first = ((LinearLayout) months.findViewById(R.id.ll_main)).getChildAt(0);
		assertEquals("壬寅月", ((TextView) first.findViewById(R.id.tv_ganzhiMonth)).getText().toString());
		String other = ((TextView) first.findViewById(R.id.tv_other)).getText().toString();
		// The other string is the failure message. The check needs both labels, the second one
		// after a newline, and no final full stop.
		assertTrue(other, other.startsWith("本月合缘生肖：") && other.contains("\n本月冲害生肖：") && !other.endsWith("。"));
	}
}
