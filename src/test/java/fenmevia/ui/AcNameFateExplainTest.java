/*
 * Tests the fate explanation activity, reached by tapping the fate row of an analysis screen built
 * for 王明月 with a chosen birth time and gender. openRow builds that analysis screen, taps the row's
 * more-link and returns the intent it starts; fate then builds the next activity from that intent.
 * The tests read the three-talent row and the five grid rows, the four pillars, the verse chosen
 * from the summed weights, and how the hour and the gender change that verse.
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

/** The fate screen, opened from the analysis screen's fate row. */
@RunWith(RobolectricTestRunner.class)
public class AcNameFateExplainTest {

	@Before
	public void installDatabase() {
		AcNameConcluExplainTest.installDb();
	}

	/** Opens the analysis screen as AcFragmentDoName does and taps the row with this index. */
	static Intent openRow(int row, int month, int day, int hour, int gender) {
		// The year stays 2010; only the month, day, hour and gender vary.
		AcNameConcluExplain ac = Robolectric.buildActivity(AcNameConcluExplain.class,
				AcNameConcluExplainTest.doName(AcNameConcluExplain.class, "王", "明月", 2010, month, day, hour, gender)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((LinearLayout) ac.findViewById(R.id.llAll)).getChildAt(row).findViewById(R.id.llMoreLink).performClick();
		return shadowOf(ac).getNextStartedActivity();
	}

	public static AcNameFateExplain fate(int month, int day, int hour, int gender) {
		Intent intent = openRow(1, month, day, hour, gender);
		// Fails straight away if row 1 opened some other screen.
		assertEquals(AcNameFateExplain.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AcNameFateExplain.class, intent).setup().get();
	}

	@Test
	public void showsTalentsGridsPillarsAndBoneWeight() {
		AcNameFateExplain ac = fate(5, 20, 22, 1);
		LinearLayout all = (LinearLayout) ac.findViewById(R.id.llAll);
		// Six rows: the three talents, then the five grids in the order listed below.
		assertEquals(6, all.getChildCount());
		assertEquals("三才格局", text(all.getChildAt(0), R.id.tvTitle));
		assertTrue(text(all.getChildAt(0), R.id.tvContent).startsWith("天格土、人格木、地格木：天人相克，人地比和。"));
		String[] grids = { "天格", "地格", "人格", "外格", "总格" };
		for (int i = 0; i < 5; i++)
			assertEquals(grids[i], text(all.getChildAt(i + 1), R.id.tvTitle));
		assertTrue(text(all.getChildAt(1), R.id.tvContent).startsWith("影响范围：幼年（1至12岁）\n吉凶：五行之数：福禄长寿"));
		assertTrue(text(all.getChildAt(3), R.id.tvContent).contains("吉凶：掘井无泉"));
		View root = ac.getWindow().getDecorView();
		// Each pillar view holds a stem above a branch. 22:00 falls in the 亥 period, so the hour
		// pillar ends in 亥.
		assertEquals("庚\n寅 辛\n巳 庚\n午 丁\n亥", text(root, R.id.tv_bazifenxi_y) + " " + text(root, R.id.tv_bazifenxi_m) + " "
				+ text(root, R.id.tv_bazifenxi_d) + " " + text(root, R.id.tv_bazifenxi_h));
		assertTrue(text(root, R.id.tv_bazifenxi).contains("名字五行为火木"));
		// 庚寅年 9 + 四月 8 + 初七 8 + 亥时 6 = 3两1钱
		assertEquals("劳劳碌碌苦中求\n东奔西走何日休\n若使终身勤与俭\n老来稍可免忧愁", text(root, R.id.tv_mingyunfenxi_title));
		assertEquals("一生劳碌\n中年渐稳\n晚景可安", text(root, R.id.tv_mingyunfenxi_mlpw));
		// the three-talent row's "?" explains the three talents
		all.getChildAt(0).findViewById(R.id.btnExplain).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("三才格局", AcNameConcluExplainTest.popupText(R.id.tvWord));
		assertEquals(ac.getString(R.string.explain_fc), AcNameConcluExplainTest.popupText(R.id.tvExplain));
	}

	@Test
	public void afternoonHourWeighsAsItsOwnTwoHourPeriod() {
		// 2010-06-01 14:30 is 四月十九 未时: 9 + 8 + 5 + 8 = 3两; read on a 12-hour clock (2 o'clock, 丑 6) it was 2两8钱
		AcNameFateExplain boy = fate(6, 1, 14, 1);
		assertTrue(text(boy.getWindow().getDecorView(), R.id.tv_mingyunfenxi_title).startsWith("劳劳碌碌苦中求"));
		// the gender the analysis screen passes on picks the woman's verse
		AcNameFateExplain girl = fate(6, 1, 14, 0);
		assertTrue(text(girl.getWindow().getDecorView(), R.id.tv_mingyunfenxi_title).startsWith("操劳家事费心机"));
	}
}
