/*
 * Installs the name database from sixteen raw resources before each test, then checks the lookups
 * built on it. These cover Kangxi strokes and element, the character dictionary, poem and idiom
 * sources with their views, the meaning lines of a name list, traditional-locale text and the
 * bad-word check.
 */
package fenmevia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import fenmevia.qiming.R;
import fenmevia.qiming.itemview.PoemView;
import fenmevia.utilies.Utilities;

/** The dictionaries over the name database, installed from the raw pieces as AcLogo does. */
@RunWith(RobolectricTestRunner.class)
public class NameDatabaseTest {
	/**
	 * Set in installDatabase before each test.
	 */
	Context c;

	@Before
	public void installDatabase() {
		c = RuntimeEnvironment.getApplication();
		installDb(c);
	}

	/**
	 * Public and static so that NameUtilsTest installs the same database. The pieces are passed to
	 * CopyDB in numeric order, one_name_super1 to one_name_super16.
	 */
	public static void installDb(Context c) {
		Utilities.CopyDB(new int[]{R.raw.one_name_super1, R.raw.one_name_super2, R.raw.one_name_super3, R.raw.one_name_super4,
				R.raw.one_name_super5, R.raw.one_name_super6, R.raw.one_name_super7, R.raw.one_name_super8, R.raw.one_name_super9,
				R.raw.one_name_super10, R.raw.one_name_super11, R.raw.one_name_super12, R.raw.one_name_super13,
				R.raw.one_name_super14, R.raw.one_name_super15, R.raw.one_name_super16}, c);
	}

	@Test
	public void kangxiStrokesAndElementOfEitherScript() {
		KanxiDict kanxi = new KanxiDict(c);
		// Looking up the traditional 張 returns the asked character unchanged in word.
		KanxiDict.KanxiWordInfo zhang = kanxi.getWordInfo("張");
		assertEquals(11, zhang.count);
		assertEquals("火", zhang.element);
		assertEquals("張", zhang.word);
		// Simplified 阳 and 兰 are expected to give the stroke counts of their traditional forms, 陽
		// with 17 and 蘭 with 23.
		assertEquals(17, kanxi.getWordInfo("阳").count);
		assertEquals(23, kanxi.getWordInfo("兰").count);
		// A character the table lacks falls back to water and the dictionary strokes (none here).
		KanxiDict.KanxiWordInfo none = kanxi.getWordInfo("鑫");
		assertEquals("水", none.element);
		assertEquals(0, none.count);
	}

	@Test
	public void characterDictionary() {
		WordDictionary.WordInfo hao = WordDictionary.GetWordInfo("好", c);
		// Py joins both readings with a comma, and Explain joins its entries with a newline.
		assertEquals("hǎo,hào", hao.Py);
		assertEquals(6, hao.Stroke);
		assertEquals("女", hao.Bushou);
		assertEquals("优点多的，使人满意的。\n喜爱", hao.Explain);
		assertEquals(11, WordDictionary.GetWordInfo("張", c).Stroke);
		// A missing character still gives a WordInfo rather than null, with 0 strokes and a null
		// Py.
		WordDictionary.WordInfo none = WordDictionary.GetWordInfo("鑫", c);
		assertEquals(0, none.Stroke);
		assertNull(none.Py);
	}

	@Test
	public void poemSourceOfAName() {
		PoemDict.PoemInfo poem = new PoemDict(c).getPoemInfo("明月");
		assertEquals("静夜思", poem.Title);
		assertEquals(Arrays.asList("床前明月光"), poem.Sentences);
		// getPoemFrom wraps each character of the name in a red font tag inside the matched line.
		assertEquals("此名字源于唐诗《静夜思》中的“床前<font color=\"red\">明</font><font color=\"red\">月</font>光”",
				PoemView.getPoemFrom(poem, "明月"));
		// The shortest poem holding the character wins: 春晓 over 春夜喜雨 and 山居秋暝.
		assertEquals("春晓", new PoemDict(c).getPoemInfo("春").Title);
		assertNull(new PoemDict(c).getPoemInfo("博"));
		// No poem gives null from getPoemInfo and an empty string from getPoemFrom.
		assertEquals("", PoemView.getPoemFrom(null, "博"));

		PoemView view = new PoemView(c, "明月");
		assertEquals("《静夜思》", ((TextView) view.findViewById(R.id.tvPoemTitle)).getText().toString());
		assertEquals("李白", ((TextView) view.findViewById(R.id.tvPoemAuthor)).getText().toString());
		// Without a poem the view shows the no_explain string and hides its title.
		PoemView none = new PoemView(c, "博");
		assertEquals(c.getString(R.string.no_explain), ((TextView) none.findViewById(R.id.tvFromExplain)).getText().toString());
		assertEquals(View.GONE, none.findViewById(R.id.tvPoemTitle).getVisibility());
	}

	@Test
	public void idiomSourceSkipsIdiomsUnfitForNames() {
		IdiomDict dict = new IdiomDict(c);
		assertEquals("好学不倦", dict.getIdiomInfo("好").Idiom);
		assertNull(dict.getIdiomInfo("婷"));
		// The map is keyed by the simplified character, so the asked 寧 is found under 宁. 婷, which
		// has no idiom, gets no key at all.
		Map<String, IdiomDict.IdiomInfo> map = dict.getIdiomInfoMap(new HashSet<String>(Arrays.asList("寧", "鹏", "婷")));
		assertEquals("宁静致远", map.get("宁").Idiom);
		assertEquals("鹏程万里", map.get("鹏").Idiom);
		assertFalse(map.containsKey("婷"));
		// The character is marked red both in the quote and where it stands inside the idiom.
		assertEquals("“<font color=\"red\">鹏</font>”字取自成语“<font color=\"red\">鹏</font>程万里”",
				IdiomView.getIdiomFrom(map.get("鹏"), "鹏"));
		assertEquals("暂无“<font color=\"red\">婷</font>”字成语出处", IdiomView.getIdiomFrom(null, "婷"));

		IdiomView view = new IdiomView(c, "志");
		// The view's title puts 【成语】 and a newline before the idiom.
		assertEquals("【成语】\n志存高远", ((TextView) view.findViewById(R.id.tvIdiomTitle)).getText().toString());
	}

	@Test
	public void meaningLinesOfANameList() {
		NameListInfo list = new NameListInfo();
		for (String n : new String[]{"明月", "博宁", "鹏", "婷婷"}) {
			NameItemInfo item = new NameItemInfo();
			item.name = n;
			list.list.add(item);
		}
		// initMeaning fills in the meaning of every item in the list.
		list.initMeaning(c);
		assertTrue(list.list.get(0).meaning.startsWith("此名字源于唐诗《静夜思》"));
		// 博宁 has no poem, so it takes the idiom line of each character, joined with a full-width
		// comma. 明月 instead takes its poem line.
		assertEquals(IdiomView.getIdiomFrom(new IdiomDict(c).getIdiomInfo("博"), "博") + "，"
				+ IdiomView.getIdiomFrom(new IdiomDict(c).getIdiomInfo("宁"), "宁"), list.list.get(1).meaning);
		assertTrue(list.list.get(1).meaning.contains("博</font>学多才"));
		assertTrue(list.list.get(2).meaning.contains("程万里"));
		// 婷婷 gives a single line, not one for each 婷.
		assertEquals("暂无“<font color=\"red\">婷</font>”字成语出处", list.list.get(3).meaning);

		// A single item gives the same lines, and keeps its first meaning.
		for (int i = 0; i < 4; i++) {
			NameItemInfo item = new NameItemInfo();
			// A fresh item's getMeaning matches initMeaning. Asked again with 鹏, it still returns
			// the first result, so the item keeps its first meaning.
			assertEquals(list.list.get(i).meaning, item.getMeaning(list.list.get(i).name, c));
			assertEquals(list.list.get(i).meaning, item.getMeaning("鹏", c));
		}
	}

	/**
	 * The zh-rTW qualifier runs the test in the traditional-Chinese locale, which turns the text
	 * of sources into traditional characters.
	 */
	@Test
	@Config(qualifiers = "zh-rTW")
	public void traditionalLocaleShowsSourcesInTraditional() {
		PoemDict.PoemInfo poem = new PoemDict(c).getPoemInfo("明月");
		assertTrue(PoemView.getPoemFrom(poem, "明月").startsWith("此名字源於唐詩《靜夜思》"));
		assertEquals("暫無“<font color=\"red\">婷</font>”字成語出處", IdiomView.getIdiomFrom(null, "婷"));
	}

	@Test
	public void badWords() {
		// 死 and 鬼 are expected to count as bad words, and 明 is not.
		assertTrue(BadWordUtils.IsBadWord("死", c));
		assertTrue(BadWordUtils.IsBadWord("鬼", c));
		assertFalse(BadWordUtils.IsBadWord("明", c));
	}
}
