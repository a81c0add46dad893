/*
 * Tests the daily luck screen, which works out seven days of scores off the main thread for the
 * selected member. It shows them as a line chart, rings or bars. open and waitText poll by
 * sleeping 20 ms and then idling the main looper, up to 300 times (about 6 s), until the chart has
 * data or the text matches. member saves a member through DailyLuckData and is reused by other
 * tests in the package. Popups are taken as the latest PopupWindow and laid out by hand before an
 * item is clicked.
 */
package fenmevia.ui.dailyluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import fenmevia.myview.LineProgress;
import fenmevia.qiming.R;
import fenmevia.today.TodayNumbers;
import fenmevia.ui.Config;
import fenmevia.ui.fate.AcFateTest;
import fenmevia.ui.dailyluck.DailyLuckData.Member;

@RunWith(RobolectricTestRunner.class)
public class AcDailyLuckTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Sets portraitUrl to "" and isPush to true, saves the member with addOrUpdateMember, and
	 * returns the same object to the caller.
	 */
	static Member member(Context ctx, String id, String name, int gender, Date birthday) {
		Member m = new Member();
		m.id = id;
		m.name = name;
		m.gender = gender;
		m.birthday = birthday;
		m.portraitUrl = "";
		m.isPush = true;
		DailyLuckData.addOrUpdateMember(ctx, m);
		return m;
	}

	/** 打开界面并等后台算完七天 */
	static AcDailyLuck open(Intent intent) throws InterruptedException {
		ActivityController<AcDailyLuck> c = Robolectric.buildActivity(AcDailyLuck.class, intent).setup();
		AcDailyLuck ac = c.get();
		LineChart chart = (LineChart) ac.findViewById(R.id.lc_lineChart);
		// Stops as soon as the chart has data, or after 300 rounds. The caller's own asserts then
		// report a timeout.
		for (int i = 0; i < 300 && chart.getData() == null; i++) {
			Thread.sleep(20);
			// Runs the main-thread callbacks that the background work has posted by now.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ac;
	}

	/** 等后台算完，界面显示出 expected */
	static void waitText(Activity ac, int id, String expected) throws InterruptedException {
		for (int i = 0; i < 300 && !expected.equals(text(ac, id)); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Asserts once more so that a timeout shows both the expected and the actual text.
		assertEquals(expected, text(ac, id));
	}

	static String text(Activity ac, int id) {
		return ((TextView) ac.findViewById(id)).getText().toString();
	}

	private PopupWindow clickForPopup(Activity ac, int id) {
		ac.findViewById(id).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	private static void pick(PopupWindow popup, int position) {
		ListView list = (ListView) popup.getContentView();
		// Measuring and laying out the list in a 1000×2000 box makes the ListView create child
		// views, so getChildAt does not return null.
		list.measure(0, 0);
		list.layout(0, 0, 1000, 2000);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void showsSevenDaysOfTheChosenMemberAndSwitchesMember() throws Exception {
		Date birthday = new Date(90, 4, 6, 8, 0);
		member(ctx, "a", "阿甲", 1, new Date(85, 0, 1, 0, 0));
		member(ctx, "b", "阿乙", 0, birthday);
		// The stored selection decides which member is shown when the screen opens.
		AcDailyLuck.setSelectMember(ctx, "b");
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));

		assertEquals("阿乙", text(ac, R.id.tv_username));
		assertEquals("每日运势(今天)", text(ac, R.id.tv_select_day));
		// Date(90, 4, 6, 8, 0) is 6 May 1990 at 08:00, and that is the string passed here. In
		// these tests the flag is true for the gender-0 member and false for the gender-1 member.
		TodayNumbers tn = new TodayNumbers("1990-05-06 08", true, ctx);
		assertEquals(tn.getLover(new Date()), text(ac, R.id.tv_constellation));
		assertEquals(tn.getLocation(new Date()), text(ac, R.id.tv_direction));
		assertEquals(View.GONE, ac.findViewById(R.id.ll_blur).getVisibility());
		LineData data = ((LineChart) ac.findViewById(R.id.lc_lineChart)).getData();
		// There are eight series. By default only conclusion is visible, and money is hidden.
		assertEquals(8, data.getDataSets().size());
		assertEquals(7, data.getDataSetByLabel("conclusion", true).getEntryCount());
		assertTrue(data.getDataSetByLabel("conclusion", true).isVisible());
		assertFalse(data.getDataSetByLabel("money", true).isVisible());
		// Opening the screen has cached seven days for gender 0 and this birthday.
		assertEquals(7, DailyLuckData.getCacheDailyLuckData(ctx, new Date(), 0, birthday, 7).size());

		// 成员弹窗：两个成员加“添加”；点第一个换成阿甲并记住
		PopupWindow popup = clickForPopup(ac, R.id.ll_select_member);
		// Three items: the two members plus the add item.
		assertEquals(3, ((ListView) popup.getContentView()).getCount());
		pick(popup, 0);
		assertFalse(popup.isShowing());
		waitText(ac, R.id.tv_username, "阿甲");
		// The chosen member is also persisted.
		assertEquals("a", AcDailyLuck.getSelectMember(ctx));
		// 最后一项“添加”打开添加成员
		pick(clickForPopup(ac, R.id.ll_select_member), 2);
		assertEquals(AcDailyLuckAddMember.class.getName(),
				shadowOf(ac).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void demoScreenWhenNoMemberLeadsToAddMember() throws Exception {
		// No members are stored, so the screen shows the demo with the blur overlay.
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));
		assertEquals("每日运势示范", text(ac, R.id.tv_username));
		assertEquals(View.VISIBLE, ac.findViewById(R.id.ll_blur).getVisibility());
		// 衣着一栏是衣着的话，分析一栏是运势的话；指数取固定表
		assertTrue(text(ac, R.id.tv_luck_clothes).startsWith("　　杏黄色"));
		assertTrue(text(ac, R.id.tv_analyze).startsWith("　　人气运"));
		// The demo takes its values from a fixed table, so the luck number is 2 and the health
		// value for the first day is 97.
		assertEquals("2", text(ac, R.id.tv_luck_num));
		LineData data = ((LineChart) ac.findViewById(R.id.lc_lineChart)).getData();
		assertEquals(97f, data.getDataSetByLabel("health", true).getEntryForIndex(0).getY(), 0);
		ac.findViewById(R.id.btn_blur).performClick();
		Intent started = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(AcDailyLuckAddMember.class.getName(), started.getComponent().getClassName());
		// The add screen is started without a "member" extra, which makes it create a new member.
		assertFalse(started.hasExtra("member"));
	}

	@Test
	public void picksADayFromThePopup() throws Exception {
		member(ctx, "a", "阿甲", 1, new Date(85, 0, 1, 0, 0));
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));
		PopupWindow popup = clickForPopup(ac, R.id.ll_select_day);
		ListView list = (ListView) popup.getContentView();
		assertEquals(7, list.getCount());
		pick(popup, 0);
		// 当前的“今天”是红字
		assertEquals(ac.getResources().getColor(R.color.red_txt), ((TextView) list.getChildAt(0)).getCurrentTextColor());
		// Index 2 is two days ahead, which the header labels 后天.
		pick(clickForPopup(ac, R.id.ll_select_day), 2);
		assertEquals("每日运势(后天)", text(ac, R.id.tv_select_day));
		// 2 × 86400000 ms is two days from now, the day the lover text must match.
		Date day2 = new Date(System.currentTimeMillis() + 2 * 86400000L);
		assertEquals(new TodayNumbers("1985-01-01 00", false, ctx).getLover(day2), text(ac, R.id.tv_constellation));
	}

	@Test
	public void switchesCircleAndBarAndShowsChartSeries() throws Exception {
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));
		View circle = ac.findViewById(R.id.dailyLuckCircleView), line = ac.findViewById(R.id.dailyLuckLineView);
		assertEquals(View.VISIBLE, circle.getVisibility());
		assertEquals("切换条形图", text(ac, R.id.tv_progress_type));
		((View) ac.findViewById(R.id.cb_progress).getParent()).performClick();
		assertEquals(View.GONE, circle.getVisibility());
		assertEquals(View.VISIBLE, line.getVisibility());
		assertEquals("切换圆环图", text(ac, R.id.tv_progress_type));
		assertFalse(AcDailyLuck.getShowType(ctx));
		LineProgress bar = (LineProgress) ((ViewGroup) ((ViewGroup) line).getChildAt(0)).getChildAt(0);
		// The first bar draws its label and 70%.
		assertEquals(Arrays.asList("综合指数", "70%"), AcFateTest.drawn(bar));

		((View) ac.findViewById(R.id.cb_money).getParent()).performClick();
		LineData data = ((LineChart) ac.findViewById(R.id.lc_lineChart)).getData();
		assertTrue(data.getDataSetByLabel("money", true).isVisible());
		assertTrue(AcDailyLuck.getSelectExponent(ctx, "money"));
		// 圆环中是当天各项的数值
		ViewGroup row = (ViewGroup) ((ViewGroup) circle).getChildAt(0);
		TextView ring = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		// The first ring shows the same 70 as the first bar.
		assertEquals("70", ring.getText().toString());
	}

	@Test
	public void optionsScreenResultReloadsOnTheReturnedMember() throws Exception {
		member(ctx, "a", "阿甲", 1, new Date(85, 0, 1, 0, 0));
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));
		ViewGroup right = (ViewGroup) ac.findViewById(R.id.ll_TitleBar_right);
		// The last child on the right of the title bar opens AcTodayOption.
		right.getChildAt(right.getChildCount() - 1).performClick();
		Intent started = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(AcTodayOption.class.getName(), started.getComponent().getClassName());
		member(ctx, "c", "阿丙", 0, new Date(95, 6, 1, 12, 0));
		// Member "c" is added after the screen opened, and the result's memberID makes the screen
		// reload on it.
		shadowOf(ac).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("memberID", "c"));
		waitText(ac, R.id.tv_username, "阿丙");
	}

	@Test
	public void opensOnTheMemberGivenFromOutside() throws Exception {
		member(ctx, "a", "阿甲", 1, new Date(85, 0, 1, 0, 0));
		member(ctx, "b", "阿乙", 0, new Date(90, 4, 6, 8, 0));
		AcDailyLuck.setSelectMember(ctx, "a");
		// The memberID extra overrides the stored selection "a".
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class).putExtra("memberID", "b"));
		assertEquals("阿乙", text(ac, R.id.tv_username));
		// A later intent with a different memberID switches the member on the running screen.
		ac.onNewIntent(new Intent().putExtra("memberID", "a"));
		waitText(ac, R.id.tv_username, "阿甲");
	}

	@Test
	public void loggedInUserBecomesTheFirstMember() throws Exception {
		// Login data in FILE_USER (id, nickname, gender and solar birthday) is turned into the
		// first member, with the login id as its id.
		ctx.getSharedPreferences(Config.FILE_USER, Context.MODE_PRIVATE).edit().putString("User", "zhang")
				.putString("NickName", "小张").putInt("Gender", 1).putLong("solarBirthday", new Date(88, 2, 3, 10, 0).getTime())
				.commit();
		AcDailyLuck ac = open(new Intent(ctx, AcDailyLuck.class));
		assertEquals("小张", text(ac, R.id.tv_username));
		Member m = DailyLuckData.getMemberAll(ctx).get(0);
		assertEquals("zhang", m.id);
		assertEquals(new Date(88, 2, 3, 10, 0), m.birthday);
		assertNotNull(m.portraitUrl);
		// 只加一次：删掉后再打开不会再加
		DailyLuckData.removeMember(ctx, m);
		// After the member is removed, initFirstMember does not add it again, so the import
		// happens only once.
		DailyLuckData.initFirstMember(ctx);
		assertEquals(0, DailyLuckData.getMemberAll(ctx).size());
	}
}
