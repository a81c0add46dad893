/*
 * Tests the talisman home-screen widget PaperWidget and its configuration activity
 * AcPaperWidgetSetting. setUp creates the widget whose id every test uses. Configuring first asks
 * the catalogue in select mode for a talisman, then picks a style and shown or hidden, and saves
 * the talisman id and style under the widget id. The tests also cover cancelling a new widget, the
 * drawn widget with its two click targets, and a redraw leaving the talisman's notification in
 * place.
 */
package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class PaperWidgetTest {
	private Application app;
	private ShadowAppWidgetManager awm;
	private int wid;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		awm = shadowOf(AppWidgetManager.getInstance(app));
		wid = awm.createWidget(PaperWidget.class, R.layout.paper_widget);
	}

	private AcPaperWidgetSetting configure() {
		Intent conf = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, AcPaperWidgetSetting.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wid);
		return Robolectric.buildActivity(AcPaperWidgetSetting.class, conf).setup().get();
	}

	@Test
	public void addAndConfigureTheWidget() {
		AcPaperWidgetSetting ac = configure();
		// The setting activity starts the picker for a result as soon as it opens.
		IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
		assertEquals(AcCategoryPaper.action_select, pick.intent.getAction());
		AcCategoryPaper list = Robolectric.buildActivity(AcCategoryPaper.class, pick.intent).setup().get();
		AcCategoryPaperTest.cell(list, 3, new int[] { R.id.rlButtonOne, R.id.rlButtonTwo, R.id.rlButtonThree }).performClick();
		// Passes the picker's code and intent back to the setting activity, as on a real return.
		shadowOf(ac).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		ViewPager vp = (ViewPager) ac.findViewById(R.id.vp_view);
		// Cell 3 is the talisman with id 4; pager page 1 holds its image.
		assertNotNull(((ImageView) vp.getChildAt(1).findViewById(R.id.iv_paper)).getDrawable());
		ac.findViewById(R.id.tv_long).performClick();
		ShadowLooper.idleMainLooper();
		// Choosing tv_long turns the pager to page 1, the page of style_long.
		assertEquals(1, vp.getCurrentItem());
		CheckBox hide = (CheckBox) ac.findViewById(R.id.cb_hidePaper);
		hide.performClick();
		assertTrue(hide.isChecked());
		// The two check boxes work as a pair: checking hidden unchecks shown.
		assertFalse(((CheckBox) ac.findViewById(R.id.cb_showPaper)).isChecked());

		ac.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertTrue(ac.isFinishing());
		// The saved id is 4, catalogue index 3 plus one.
		assertEquals(4, PaperWidget.getPaperID(app, wid));
		assertEquals(PaperWidget.style_long, PaperWidget.getStyle(app, wid));
		View w = awm.getViewFor(wid);
		// The hidden style shows the hidden image in place of the talisman.
		assertEquals(View.VISIBLE, w.findViewById(R.id.iv_hidePaper).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.iv_paper).getVisibility());
	}

	@Test
	public void leavingThePickerOfANewWidgetCancelsIt() {
		AcPaperWidgetSetting ac = configure();
		IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
		shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(ac.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(ac).getResultCode());
		// -1 means no talisman was saved for this widget.
		assertEquals(-1, PaperWidget.getPaperID(app, wid));
	}

	@Test
	public void widgetDrawsItsTalismanAndOpensIt() {
		PaperWidget.setPaperID(app, wid, 2);
		PaperWidget.update(app);
		ShadowLooper.idleMainLooper();
		View w = awm.getViewFor(wid);
		ImageView paper = (ImageView) w.findViewById(R.id.iv_paper);
		assertEquals(View.VISIBLE, paper.getVisibility());
		// The widget shows the talisman as a bitmap 300 px wide.
		assertEquals(300, ((BitmapDrawable) paper.getDrawable()).getBitmap().getWidth());

		// The body opens the talisman itself, while the head reopens the settings for this widget
		// id.
		w.findViewById(R.id.body).performClick();
		Intent body = shadowOf(app).getNextStartedActivity();
		assertEquals(2, ((PaperInfo) body.getSerializableExtra("paperInfo")).id);
		w.findViewById(R.id.head).performClick();
		Intent head = shadowOf(app).getNextStartedActivity();
		assertEquals(AcPaperWidgetSetting.class.getName(), head.getComponent().getClassName());
		assertEquals(wid, head.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void redrawingTheWidgetLeavesTheNotificationOfItsTalisman() {
		// A talisman is put in use, then the widget is pointed at another id (wid + 1) and
		// redrawn. The notification under id wid must survive and still open its own talisman.
		PaperUI.UsePaper(PaperWidget.getPaperInfo(app, wid), false, false, app);
		PaperWidget.setPaperID(app, wid, wid + 1);
		PaperWidget.update(app);
		ShadowLooper.idleMainLooper();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tap = shadowOf(shadowOf(nm).getNotification(wid).contentIntent).getSavedIntent();
		assertEquals(wid, ((PaperInfo) tap.getSerializableExtra("paperInfo")).id);
		// Taps on the notification are marked fromPush.
		assertTrue(tap.getBooleanExtra("fromPush", false));
	}
}
