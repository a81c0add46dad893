/*
 * Tests the poem-and-idiom activity, reached by tapping the source row of an analysis screen. poem
 * builds that analysis screen for a name, taps the result area of row 2, checks the started intent
 * and builds the poem activity from it. The three cases cover a name with a source poem, a name
 * whose two characters each come from an idiom, and a traditional-Chinese name under the zh-rTW
 * locale.
 */
package fenmevia.ui;

import static fenmevia.ui.AcNameConcluExplainTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import fenmevia.qiming.R;

/** The poem-and-idiom screen, opened from the analysis screen's poem row. */
@RunWith(RobolectricTestRunner.class)
public class AcNamePoemExplainTest {

	@Before
	public void installDatabase() {
		AcNameConcluExplainTest.installDb();
	}

	static AcNamePoemExplain poem(String firstName, String name) {
		AcNameConcluExplain ac = Robolectric.buildActivity(AcNameConcluExplain.class,
				AcNameConcluExplainTest.doName(AcNameConcluExplain.class, firstName, name, 2010, 5, 20, 14, 1)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((LinearLayout) ac.findViewById(R.id.llAll)).getChildAt(2).findViewById(R.id.llResult).performClick();
		Intent intent = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNamePoemExplain.class.getName(), intent.getComponent().getClassName());
		AcNamePoemExplain poem = Robolectric.buildActivity(AcNamePoemExplain.class, intent).setup().get();
		// Idles again so the poem activity's posted work fills its rows.
		shadowOf(Looper.getMainLooper()).idle();
		return poem;
	}

	@Test
	public void showsThePoemTheNameComesFrom() {
		AcNamePoemExplain ac = poem("王", "明月");
		LinearLayout poems = (LinearLayout) ac.findViewById(R.id.llPoem);
		// 明月 comes from a single poem, so there is one child.
		assertEquals(1, poems.getChildCount());
		assertEquals("《静夜思》 李白", text(poems, R.id.tvPoemTitle) + " " + text(poems, R.id.tvPoemAuthor));
		assertEquals("此名字源于唐诗《静夜思》中的“床前明月光”。", text(ac.findViewById(R.id.llAll), R.id.tvContent));
		ac.findViewById(R.id.btnExplain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("名字出处", AcNameConcluExplainTest.popupText(R.id.tvWord));
	}

	@Test
	public void withoutAPoemEachCharacterShowsItsIdiom() {
		AcNamePoemExplain ac = poem("张", "志远");
		LinearLayout poems = (LinearLayout) ac.findViewById(R.id.llPoem);
		// One idiom card for each of the two characters.
		assertEquals(2, poems.getChildCount());
		assertEquals("【成语】\n志存高远", text(poems.getChildAt(0), R.id.tvIdiomTitle));
		assertEquals("“远”字取自成语“志存高远”：", text(poems.getChildAt(1), R.id.tvFromExplain));
		assertEquals("“志”字取自成语“志存高远”，“远”字取自成语“志存高远”。", text(ac.findViewById(R.id.llAll), R.id.tvContent));
	}

	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalNameFindsItsPoemInTraditionalText() {
		AcNamePoemExplain ac = poem("張", "雲");
		LinearLayout poems = (LinearLayout) ac.findViewById(R.id.llPoem);
		assertEquals("《春夜喜雨》", text(poems, R.id.tvPoemTitle));
		assertEquals("此名字源於唐詩《春夜喜雨》中的“野徑雲俱黑”。", text(ac.findViewById(R.id.llAll), R.id.tvContent));
	}
}
