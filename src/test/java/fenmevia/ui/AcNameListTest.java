/*
 * Tests the name list activity, opened with a first page fetched through NameServerUtils as the
 * get-name form fetches it. Each test starts the name server and installs the name database, and
 * resets the billing flag afterwards so a purchase cannot carry into the next test. The tests
 * share the activity and its grid through fields that open sets. waitFor polls a condition while
 * idling the main looper, because later pages arrive only after real time has passed. The tests
 * cover the paging limits, the best-names switch and its purchase gate, the good-comment gate and
 * search, the layout toggle, and the actions on an item.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;
import fenmevia.util.NameDatabaseTest;
import fenmevia.util.NameItemInfo;
import fenmevia.util.NameListInfo;
import fenmevia.util.NameServerUtils;
import fenmevia.util.NameUtils;
import stubs.billing.Billing;
import stubs.server.NameServer;

/** The name list as AcFragmentGetName opens it, against the name-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AcNameListTest {
	/**
	 * Set by open and read by every helper below; null until a test calls open.
	 */
	AcNameList ac;
	GridView grid;

	@Before
	public void start() {
		NameServer.start();
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
	}

	@After
	public void unpaid() {
		// Billing.paid is static, so it is put back before the next test.
		Billing.paid = false;
	}

	/** Page 1 of 王's names as the get-name form sends it; elements as a birth date gives them. */
	static NameListInfo request(int gender, String elements, boolean best) {
		NameListInfo p = new NameListInfo();
		p.firstName = "王";
		p.gender = gender;
		p.elements = elements;
		p.nameLen = 2;
		p.endIndex = 50;
		// With these settings a page holds 51 names, as the first count check shows.
		p.endCount = -1;
		p.wordStyle = "simple";
		p.contain = "";
		p.order = "asc";
		p.isBestName = best;
		return NameServerUtils.getNameListInfo(p, RuntimeEnvironment.getApplication());
	}

	void open(NameListInfo info) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcNameList.class);
		intent.putExtra("nameListInfo", info);
		intent.putExtra("isFirst", true);
		ac = Robolectric.buildActivity(AcNameList.class, intent).setup().get();
		grid = (GridView) ac.findViewById(R.id.gvNameList);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 1500 rounds of 20 ms, about 30 seconds. The final assert turns a timeout
		// into a failure instead of letting the test carry on.
		for (int i = 0; i < 1500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	String first() {
		return ((NameItemInfo) grid.getAdapter().getItem(0)).name;
	}

	void click(int id) {
		ac.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pagesThroughTheListWithinItsBounds() throws Exception {
		open(request(1, "木火#火木#木木#火火", false));
		assertEquals(51, grid.getAdapter().getCount());
		final String page1 = first();
		click(R.id.btnPageUp);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		// 196 names: pages 1 to 4, the fifth button is hidden
		assertEquals(View.INVISIBLE, ac.findViewById(R.id.btnFifth).getVisibility());
		click(R.id.btnPageDown);
		waitFor(() -> !first().equals(page1));
		// The current page's button is disabled, here page 2 after one step down.
		assertFalse(ac.findViewById(R.id.btnSecond).isEnabled());
		click(R.id.btnFourth);
		// Page 4 holds what is left: 196 - 3 × 51 = 43 names.
		waitFor(() -> grid.getAdapter().getCount() == 196 - 3 * 51);
		click(R.id.btnPageDown);
		// Page 4 is the last page, so paging down only shows a toast.
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		click(R.id.btnFirst);
		// Page 1 is already back after the click's idle, with no waitFor needed.
		assertEquals(page1, first());
	}

	@Test
	public void bestNamesSwitchReloadsPageOneAndPagesPastThreeNeedThePurchase() throws Exception {
		open(request(1, "", false));
		// Fetches the best-names list directly, to know which name the switch should place at
		// position 5.
		final String best = request(1, "", true).list.get(5).name;
		click(R.id.ll_switch);
		waitFor(() -> ((NameItemInfo) grid.getAdapter().getItem(5)).name.equals(best));

		// unpaid: page 4 opens the purchase dialog and stays shut after a failed payment
		click(R.id.btnFourth);
		Dialog pay = ShadowDialog.getLatestDialog();
		assertEquals("精选好名", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
		pay.findViewById(R.id.btn_weixin).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// While Billing.paid is false, the payment attempt ends in an alert titled 支付失败.
		assertEquals("支付失败", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
		final Boolean[] paid = {null};
		// Asks BuyName2 directly. The one-element array lets the callback hand back its answer,
		// and null means it has not answered yet.
		BuyName2.isPaid(ac, "王", isPaid -> paid[0] = isPaid);
		waitFor(() -> paid[0] != null);
		assertFalse(paid[0]);
		// Page 4 stays enabled and the list is unchanged, so that page was not opened.
		assertTrue(((Button) ac.findViewById(R.id.btnFourth)).isEnabled());
		assertEquals(best, ((NameItemInfo) grid.getAdapter().getItem(5)).name);

		// once the payment side confirms the pending order, page 4 opens
		Billing.paid = true;
		click(R.id.btnFourth);
		// Page 4 counts as open once its button is disabled, as the current page's button is.
		waitFor(() -> !((Button) ac.findViewById(R.id.btnFourth)).isEnabled());
		assertNotEquals(best, ((NameItemInfo) grid.getAdapter().getItem(5)).name);
	}

	@Test
	public void searchAndPagesAfterFiveWaitForTheGoodCommentThenTheSearchFindsNames() throws Exception {
		open(request(1, "", false));
		// unpaid, with the online parameter IsGoodComment on: search and page 6 ask for a good comment
		click(R.id.iv_search);
		// The search bar stays hidden while the comment dialog is showing.
		assertEquals(View.GONE, ac.findViewById(R.id.ll_search).getVisibility());
		// Dismissed through btnNext; paging up to page 5 still works after that.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
		final String page1 = first();
		click(R.id.btnFifth);
		waitFor(() -> !first().equals(page1));
		final String page5 = first();
		click(R.id.btnPageDown);
		// Page 6 is held back: the dialog is showing again and the list still shows page 5.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(page5, first());
		// the code's own good-comment path: the market opened, back after 6 s
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCommand).performClick();
		Intent market = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals("market://details?id=fenmevia.qiming", market.getDataString());
		// The 6 seconds pass in real time before the market result comes back, and then the thanks
		// toast appears.
		Thread.sleep(6000);
		shadowOf(ac).receiveResult(market, Activity.RESULT_CANCELED, null);
		assertEquals(ac.getString(R.string.thanks_good_comment), ShadowToast.getTextOfLatestToast());
		click(R.id.btnPageDown);
		waitFor(() -> !first().equals(page5));

		click(R.id.iv_search);
		assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_search).getVisibility());
		EditText search = (EditText) ac.findViewById(R.id.et_search);
		search.setText("a");
		// Latin input is refused with a hint toast asking for Chinese.
		assertEquals(ac.getString(R.string.hint_input_chinese), ShadowToast.getTextOfLatestToast());
		// 梅 is a girl's character: the boy's search finds none and is retried for girls
		search.setText("梅");
		// The footer being gone marks that the search results are in place.
		waitFor(() -> ac.findViewById(R.id.rlFoot).getVisibility() == View.GONE);
		ListAdapter a = grid.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			assertTrue(((NameItemInfo) a.getItem(i)).name.contains("梅"));
		}
		// The toast fills the found_name format with the number of matches.
		assertEquals(String.format(ac.getString(R.string.found_name), a.getCount()), ShadowToast.getTextOfLatestToast());
		search.setText("龘");
		// A character with no names shows the no-result image and leaves the grid empty.
		waitFor(() -> ac.findViewById(R.id.imgNoResult).getVisibility() == View.VISIBLE);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void listLayoutShowsWhereANameComesFrom() throws Exception {
		open(request(0, "", false));
		((EditText) ac.findViewById(R.id.et_search)).setText("明月");
		waitFor(() -> grid.getAdapter().getCount() == 1);
		click(R.id.iv_layout);
		// iv_layout switches between one and three columns, and its icon is ic_sort_2 in the
		// one-column mode.
		assertEquals(1, grid.getNumColumns());
		assertEquals(R.drawable.ic_sort_2, shadowOf(((ImageView) ac.findViewById(R.id.iv_layout)).getDrawable()).getCreatedFromResId());
		// getView builds the row directly, without waiting for the grid to lay it out.
		View item = grid.getAdapter().getView(0, null, grid);
		assertEquals("王明月", ((TextView) item.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.tvMeaning)).getText().toString().contains("《静夜思》"));
		click(R.id.iv_layout);
		assertEquals(3, grid.getNumColumns());
	}

	@Test
	public void marksAFavouriteOpensTheAnalysisAndTheFavourites() {
		open(request(0, "", false));
		View item = grid.getAdapter().getView(0, null, grid);
		String name = first();
		ImageView star = (ImageView) item.findViewById(R.id.imgCollection);
		star.performClick();
		// Two taps on the star add and then remove the favourite for 王 with this name.
		assertTrue(NameUtils.IsFavorite("王", name, ac));
		assertEquals(R.drawable.ic_collection_1, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertFalse(NameUtils.IsFavorite("王", name, ac));

		item.performClick();
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameConcluExplain.class.getName(), next.getComponent().getClassName());
		assertEquals("王", next.getStringExtra("firstName"));
		assertEquals(name, next.getStringExtra("name"));
		// The default of 1 makes the check prove that gender 0, the gender the list was requested
		// with, was passed on.
		assertEquals(0, next.getIntExtra("gender", 1));
		assertTrue(next.hasExtra("lunar") && next.hasExtra("solar"));

		// The collection icon opens the favourites screen.
		click(R.id.iv_collection);
		assertEquals(AcCollect.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
	}
}
