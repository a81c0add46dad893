/*
 * Robolectric tests that open the character dictionary from the name analysis screen and check
 * what it shows for each character and for the surname. Before each test the database is
 * installed. The words helper opens AcNameConcluExplain with an intent built by
 * AcNameConcluExplainTest.doName and clicks the row's more link. It then starts AcNameWordExplain
 * from the intent that click produced. The entry helper flattens the entry now shown into one
 * string, so each character can be compared with a single assert.
 */
package fenmevia.ui;

import static fenmevia.ui.AcNameConcluExplainTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

/** The character dictionary, opened from the analysis screen's strokes row. */
@RunWith(RobolectricTestRunner.class)
public class AcNameWordExplainTest {

	@Before
	public void installDatabase() {
		AcNameConcluExplainTest.installDb();
	}

	static AcNameWordExplain words(String firstName, String name) {
		AcNameConcluExplain ac = Robolectric.buildActivity(AcNameConcluExplain.class,
				AcNameConcluExplainTest.doName(AcNameConcluExplain.class, firstName, name, 2010, 5, 20, 14, 1)).setup().get();
		// Runs work that was posted to the main looper during setup before the rows of llAll are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		((LinearLayout) ac.findViewById(R.id.llAll)).getChildAt(3).findViewById(R.id.llMoreLink).performClick();
		Intent intent = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameWordExplain.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AcNameWordExplain.class, intent).setup().get();
	}

	static String entry(AcNameWordExplain ac) {
		View root = ac.getWindow().getDecorView();
		LinearLayout explain = (LinearLayout) ac.findViewById(R.id.llExplain);
		// Joins pinyin, radical, stroke count and the number of explanation rows with spaces, then
		// adds the first row's title and text with no space between them. For example, "míng 日 8 3
		// 解释1:亮，清楚。" means three rows, and the first one is titled "解释1:".
		return text(root, R.id.tvPy) + " " + text(root, R.id.tvBushou) + " " + text(root, R.id.tvStroke) + " "
				+ explain.getChildCount() + " " + text(explain.getChildAt(0), R.id.tvTitle) + text(explain.getChildAt(0), R.id.tvExplain);
	}

	@Test
	public void showsEachCharacterAndTheSurnameHistory() {
		AcNameWordExplain ac = words("王", "明月");
		View root = ac.getWindow().getDecorView();
		assertEquals("王 明 月", text(root, R.id.tvFirstName) + " " + text(root, R.id.tvWord1) + " " + text(root, R.id.tvWord2));
		// The first given-name character is selected when the screen opens, so the first entry
		// shown is for 明.
		assertTrue(ac.findViewById(R.id.tvWord1).isSelected());
		assertEquals("míng 日 8 3 解释1:亮，清楚。", entry(ac));
		ac.findViewById(R.id.tvWord2).performClick();
		assertEquals("yuè 月 4 2 解释1:月球，月亮。", entry(ac));
		ac.findViewById(R.id.tvFirstName).performClick();
		assertTrue(ac.findViewById(R.id.tvFirstName).isSelected());
		// isShown is true only if llHistory and all of its ancestors are visible.
		assertTrue(ac.findViewById(R.id.llHistory).isShown());
		assertTrue(text(root, R.id.tvHistory).startsWith("王姓来源众多"));
	}

	@Test
	public void surnameWithoutHistorySaysSo() {
		// 吴 has no history record, so selecting the surname shows the fallback message instead of
		// a text.
		AcNameWordExplain ac = words("吴", "志远");
		ac.findViewById(R.id.tvFirstName).performClick();
		assertEquals("抱歉，暂时没有找到相应的姓氏历史", text(ac.getWindow().getDecorView(), R.id.tvHistory));
	}
}
