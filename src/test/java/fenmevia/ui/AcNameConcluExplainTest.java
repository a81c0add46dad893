/*
 * Tests the name analysis activity by building it from the extras the name form's button sends and
 * reading the rows it lays out. installDb copies sixteen raw resources into the app's database
 * before each test. Other test classes reuse installDb, doName, text and popupText. Popups are
 * found by scanning every root view the window manager holds, because they sit outside the
 * activity's own views. The tests cover the scored summary, the case without a lunar date, the
 * empty-name toast, the explanation popups and the read-aloud animation.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import fenmevia.calendar.XDate;
import fenmevia.qiming.R;
import fenmevia.utilies.Utilities;

/** The name analysis screen, started as AcFragmentDoName's button starts it. */
@RunWith(RobolectricTestRunner.class)
public class AcNameConcluExplainTest {

	@Before
	public void installDatabase() {
		installDb();
	}

	public static void installDb() {
		// All sixteen parts go to CopyDB in one ordered array, and every test here reads from the
		// database it installs.
		Utilities.CopyDB(new int[]{R.raw.one_name_super1, R.raw.one_name_super2, R.raw.one_name_super3, R.raw.one_name_super4,
				R.raw.one_name_super5, R.raw.one_name_super6, R.raw.one_name_super7, R.raw.one_name_super8, R.raw.one_name_super9,
				R.raw.one_name_super10, R.raw.one_name_super11, R.raw.one_name_super12, R.raw.one_name_super13,
				R.raw.one_name_super14, R.raw.one_name_super15, R.raw.one_name_super16}, RuntimeEnvironment.getApplication());
	}

	/** The extras of AcFragmentDoName's button: the typed name split, the picked solar time, its lunar fields, the gender. */
	static Intent doName(Class<?> screen, String firstName, String name, int y, int m, int d, int h, int gender) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time's fields, seconds and milliseconds included, so the same
		// arguments always build the same Date.
		c.clear();
		// Calendar months start at 0, hence m - 1, and the minute is fixed at 30. For example,
		// 2010, 5, 20, 14 gives 20 May 2010 14:30.
		c.set(y, m - 1, d, h, 30);
		Date solar = c.getTime();
		XDate x = new XDate(solar);
		// Reuses the calendar to turn XDate's year, month, day and hour into a Date at minute 0,
		// which is sent as the lunar extra.
		c.set(x.getYear(), x.getMonth() - 1, x.getDay(), x.getHour(), 0);
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("firstName", firstName).putExtra("name", name)
				.putExtra("solar", solar).putExtra("gender", gender).putExtra("lunar", c.getTime());
	}

	static AcNameConcluExplain analyse(String firstName, String name) {
		AcNameConcluExplain ac = Robolectric.buildActivity(AcNameConcluExplain.class,
				doName(AcNameConcluExplain.class, firstName, name, 2010, 5, 20, 14, 1)).setup().get();
		// Runs the work the activity posts to the main looper, so its rows exist before the test
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return ac;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text of a view with this id in the popup window shown last (null with none showing). */
	static String popupText(int id) {
		String found = null;
		// Checks every window root. A later shown match overwrites an earlier one, so the last
		// root in the list wins.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View v = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
			if (v != null && v.isShown())
				found = ((TextView) v).getText().toString();
		}
		return found;
	}

	@Test
	public void scoresTheNameAndShowsItsParts() {
		AcNameConcluExplain ac = analyse("王", "明月");
		View root = ac.getWindow().getDecorView();
		assertEquals("王 wáng 明 míng 火 月 yuè 木", text(root, R.id.tvFirstName) + " " + text(root, R.id.tvFirstNamePy) + " "
				+ text(root, R.id.tvName1) + " " + text(root, R.id.tvName1Py) + " " + text(root, R.id.tvName1Five) + " "
				+ text(root, R.id.tvName2) + " " + text(root, R.id.tvName2Py) + " " + text(root, R.id.tvName2Five));
		LinearLayout all = (LinearLayout) ac.findViewById(R.id.llAll);
		// Four rows: the score, the fate analysis, the source poem and the stroke count.
		assertEquals(4, all.getChildCount());
		// 人格 12 凶 (-10), 地格 12 凶 (-5), and the name's fire and wood do not help this birth (-15)
		assertEquals("名字评分：70分", text(all.getChildAt(0), R.id.tvTitle));
		assertTrue(text(all.getChildAt(0), R.id.tvContent).endsWith("此名得分为70分,名字有可改进的空间。"));
		assertEquals("命理分析", text(all.getChildAt(1), R.id.tvTitle));
		assertEquals("此名字源于唐诗《静夜思》中的“床前明月光”。", text(all.getChildAt(2), R.id.tvContent));
		assertTrue(text(all.getChildAt(3), R.id.tvContent).endsWith("共计12划，笔划适中，书写方便，是比较合适书写的名字。"));
	}

	@Test
	public void withoutBirthDateTheDayCheckIsLeftOut() {
		// the button path with an empty birthday label: no lunar date
		Intent intent = doName(AcNameConcluExplain.class, "王", "明月", 2010, 5, 20, 14, 1).putExtra("lunar", (Date) null);
		AcNameConcluExplain ac = Robolectric.buildActivity(AcNameConcluExplain.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View conclusion = ((LinearLayout) ac.findViewById(R.id.llAll)).getChildAt(0);
		// Without a lunar date the 15-point element penalty is not applied, so 70 + 15 gives 85.
		assertEquals("名字评分：85分", text(conclusion, R.id.tvTitle));
		assertTrue(text(conclusion, R.id.tvContent).endsWith("是不错的名字。"));
		// 80 still counts as good
		assertTrue(AcNameConcluExplain.getConclusion(80).isOK);
		// 79 is the first score below the good threshold.
		assertFalse(AcNameConcluExplain.getConclusion(79).isOK);
	}

	@Test
	public void anEmptyGivenNameIsToldWithoutAScore() {
		AcNameConcluExplain ac = analyse("王", "");
		// An empty given name gets a toast asking for the full name instead of an analysis.
		assertEquals(ac.getString(R.string.input_all_name), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void explanationPopupsShowTheirTermAndClose() {
		AcNameConcluExplain ac = analyse("王", "明月");
		ac.findViewById(R.id.btnExplainName).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("王明月", popupText(R.id.tvWord));
		assertEquals(ac.getString(R.string.explain_ming), popupText(R.id.tvExplain));
		// Closing removes the popup's view, so the same lookup now returns null.
		clickInPopup(R.id.btnClose);
		assertEquals(null, popupText(R.id.tvWord));
		// the fate row's "?"
		((LinearLayout) ac.findViewById(R.id.llAll)).getChildAt(1).findViewById(R.id.btnExplain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("命理分析", popupText(R.id.tvWord));
		assertEquals(ac.getString(R.string.explain_bagua), popupText(R.id.tvExplain));
	}

	static void clickInPopup(int id) {
		// Clicks the matching view in every root where it is shown, then idles so the click's
		// posted work runs.
		for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
			View v = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
			if (v != null && v.isShown())
				v.performClick();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readAloudButtonStartsTheVoiceAnimation() {
		AcNameConcluExplain ac = analyse("王", "明月");
		View voice = ac.findViewById(R.id.btnMstartBtn);
		voice.performClick();
		// After the click, the voice button's background is a frame animation that is running.
		assertTrue(voice.getBackground() instanceof AnimationDrawable);
		assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());
	}
}
