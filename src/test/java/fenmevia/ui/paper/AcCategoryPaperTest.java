/*
 * Tests the talisman catalogue AcCategoryPaper. Its ListView has a header row followed by rows of
 * three cells. The helpers cell and shown map a talisman index to its row and slot and collect the
 * visible titles; AcPaperTest and PaperWidgetTest reuse cell. The tests cover the category filters
 * and the one-time hint, select mode returning a PaperInfo as a result, and the header links.
 */
package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcCategoryPaperTest {
	/**
	 * CELLS and TITLES are parallel: slot i % 3 of each belongs to the same cell.
	 */
	private static final int[] CELLS = { R.id.rlButtonOne, R.id.rlButtonTwo, R.id.rlButtonThree };
	private static final int[] TITLES = { R.id.tvOne, R.id.tvTwo, R.id.tvThree };

	/** The grid cell of the index-th talisman shown (three a row, under the list header). */
	static View cell(Activity ac, int index, int[] ids) {
		ListView lv = (ListView) ac.findViewById(R.id.lvPaper);
		// Position 0 is the header, so index 4 is row 1 + 4 / 3 = 2, slot 4 % 3 = 1. A row view is
		// inflated anew on each call.
		return lv.getAdapter().getView(1 + index / 3, null, lv).findViewById(ids[index % 3]);
	}

	/** The titles the grid shows, in order. */
	static String shown(Activity ac) {
		ListView lv = (ListView) ac.findViewById(R.id.lvPaper);
		StringBuilder sb = new StringBuilder();
		// There are getCount() − 1 talisman rows of three slots. Unused slots in the last row are
		// hidden, so only visible cells count; five talismans give six slots with the sixth
		// hidden.
		for (int i = 0; i < (lv.getAdapter().getCount() - 1) * 3; i++) {
			View row = cell(ac, i, CELLS);
			if (row.getVisibility() == View.VISIBLE)
				sb.append(((TextView) cell(ac, i, TITLES)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void browseByCategoryWithOneTimeHint() {
		AcCategoryPaper ac = Robolectric.setupActivity(AcCategoryPaper.class);
		View hint = ac.findViewById(R.id.paper_hint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		ac.findViewById(R.id.paper_hint_ok).performClick();
		assertEquals(View.GONE, hint.getVisibility());
		assertEquals("平安符 招财符 和合符 升职符 文昌符", shown(ac));

		ac.findViewById(R.id.btnCareer).performClick();
		assertEquals("升职符 文昌符", shown(ac));
		ac.findViewById(R.id.btnMoney).performClick();
		assertEquals("招财符", shown(ac));
		// The first money talisman carries the visible "new" badge.
		assertEquals(View.VISIBLE, cell(ac, 0, new int[] { R.id.imgNew1 }).getVisibility());
		ac.findViewById(R.id.btnLove).performClick();
		assertEquals("和合符", shown(ac));
		ac.findViewById(R.id.btnLive).performClick();
		assertEquals("平安符", shown(ac));
		ac.findViewById(R.id.btnAll).performClick();
		assertEquals("平安符 招财符 和合符 升职符 文昌符", shown(ac));

		// A new instance still has the hint hidden, so the dismissal outlasts the activity.
		AcCategoryPaper again = Robolectric.setupActivity(AcCategoryPaper.class);
		assertEquals(View.GONE, again.findViewById(R.id.paper_hint).getVisibility());
	}

	@Test
	public void pickATalismanForTheWidget() {
		// The action_select action puts the catalogue in picking mode: no hint, a different title
		// and a toast.
		Intent pick = new Intent(AcCategoryPaper.action_select).setClass(RuntimeEnvironment.getApplication(), AcCategoryPaper.class);
		AcCategoryPaper ac = Robolectric.buildActivity(AcCategoryPaper.class, pick).setup().get();
		assertEquals(View.GONE, ac.findViewById(R.id.paper_hint).getVisibility());
		assertEquals("选择灵符", ((TextView) ac.findViewById(R.id.tv_TitleBar_title_center)).getText().toString());
		assertEquals("请选择一个灵符添加到桌面", ShadowToast.getTextOfLatestToast());

		// Index 1 is the second cell of the first row; its PaperInfo id is 2.
		cell(ac, 1, CELLS).performClick();
		assertTrue(ac.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertEquals(2, ((PaperInfo) shadowOf(ac).getResultIntent().getSerializableExtra("paperInfo")).id);
		// Picking returns the talisman as a result and does not open its detail page.
		assertEquals(null, shadowOf(ac).getNextStartedActivity());

		AcCategoryPaper left = Robolectric.buildActivity(AcCategoryPaper.class, pick).setup().get();
		left.onBackPressed();
		// Going back without a pick leaves RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
	}

	@Test
	public void headerOpensTheIntroductionAndTheShop() {
		AcCategoryPaper ac = Robolectric.setupActivity(AcCategoryPaper.class);
		ac.findViewById(R.id.btnIntroduce).performClick();
		assertEquals(AcPaperIntroduce.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		ac.findViewById(R.id.btnShop).performClick();
		AcPaperIntroduceTest.assertShop(shadowOf(ac).getNextStartedActivity());
	}
}
