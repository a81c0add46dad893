/*
 * Covers the talisman detail page AcPaper as reached from the catalogue: its texts and full-size
 * picture, and using a talisman openly or hidden, which posts an ongoing notification. It also
 * covers cancelling, stopping when the page pauses, the hidden-style chooser, reposting at app
 * start and the contact options. In every test the notification id equals the talisman's PaperInfo
 * id, which is the catalogue index plus one. PaperUI.Read returns the stored talismans in use,
 * which cancel and pause must leave empty. MediaPlayer shadows are collected as they are created
 * so the sound can be checked.
 */
package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;
import fenmevia.ui.SuperImageView;
import fenmevia.ui.kefu.KefuChatActivity;

@RunWith(RobolectricTestRunner.class)
public class AcPaperTest {
	private Application app;
	private ShadowNotificationManager nm;
	/**
	 * Filled by the create listener in creation order, so index 0 is the first player made.
	 */
	private List<ShadowMediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		// ShadowMediaPlayer needs media info for a data source before it can prepare; this
		// supplies empty info for every source.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
	}

	/** Taps the index-th talisman of the catalogue and opens the page it starts. */
	private AcPaper open(int index) {
		return start(index).get();
	}

	private ActivityController<AcPaper> start(int index) {
		AcCategoryPaper list = Robolectric.setupActivity(AcCategoryPaper.class);
		AcCategoryPaperTest.cell(list, index, new int[] { R.id.rlButtonOne, R.id.rlButtonTwo, R.id.rlButtonThree }).performClick();
		// The page is built from the intent the catalogue tried to start, so it gets the same
		// extras as a real tap.
		return Robolectric.buildActivity(AcPaper.class, shadowOf(list).getNextStartedActivity()).setup();
	}

	private void use(AcPaper ac, int button) {
		ac.findViewById(button).performClick();
		// Four seconds of looper time let the animation and delayed steps finish before anything
		// is checked.
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
	}

	private View hideView(int id) {
		// Applies the notification's RemoteViews into a real view tree so the visibility of its
		// parts can be read.
		return nm.getNotification(id).contentView.apply(app, new FrameLayout(app));
	}

	@Test
	public void detailPageAndFullSizePicture() {
		AcPaper ac = open(1);
		assertEquals("招财符", AcPaperIntroduceTest.text(ac, R.id.tvTitle));
		assertEquals("每月初一使用，放在通知栏上。", AcPaperIntroduceTest.text(ac, R.id.tvMethod));
		assertEquals("祈求财源广进，生意兴隆。", AcPaperIntroduceTest.text(ac, R.id.tvFunction));

		ac.findViewById(R.id.imgPaper123).performClick();
		Intent big = shadowOf(ac).getNextStartedActivity();
		assertEquals(R.drawable.paper_money, big.getIntExtra("resId", 0));
		AcPaperBig bigAc = Robolectric.buildActivity(AcPaperBig.class, big).setup().get();
		SuperImageView img = (SuperImageView) bigAc.findViewById(R.id.imgPaper);
		assertEquals(R.drawable.paper_money, shadowOf(img.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void useOpenlyShowsHintAnimationThunderAndOngoingNotification() {
		AcPaper ac = open(1);
		ac.findViewById(R.id.btnGo).performClick();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		Dialog anim = ShadowDialog.getLatestDialog();
		assertTrue(anim instanceof UsePaperAnimation && anim.isShowing());
		// While the hint and the animation are showing, nothing is posted yet.
		assertNull(nm.getNotification(2));
		hint.dismiss();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// Dismissing the hint turns the hint setting off.
		assertFalse(AcPaper.isShowHint(ac));
		assertFalse(anim.isShowing());
		Notification n = nm.getNotification(2);
		// The ongoing flag keeps the notification from being swiped away.
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(R.drawable.paper_notification_icon, n.icon);
		assertEquals(R.layout.paper_notification_view, n.contentView.getLayoutId());
		assertEquals(R.raw.thunder_sound, players.get(0).getSourceResId());
		assertTrue(players.get(0).isReallyPlaying());
		assertEquals("灵符已生效", ShadowToast.getTextOfLatestToast());
		// The notification's tap intent carries the talisman back as paperInfo.
		PaperInfo back = (PaperInfo) shadowOf(n.contentIntent).getSavedIntent().getSerializableExtra("paperInfo");
		assertEquals(2, back.id);
	}

	@Test
	public void useHiddenInTheChosenStyleThenCancel() {
		// Turning the hint off lets the use go straight ahead; style 1 selects the rl_1 variant.
		AcPaper.isShowHint(app, false);
		PaperUI.setHidePaperStyle(app, 1);
		AcPaper ac = open(3);
		use(ac, R.id.btnUseHide);
		Notification n = nm.getNotification(4);
		assertEquals(R.drawable.paper_icon_hide, n.icon);
		assertEquals(R.layout.paper_notification_hide_view, n.contentView.getLayoutId());
		View v = hideView(4);
		// The hidden layout holds three variants, rl_0 to rl_2, and only the chosen style's
		// variant is visible.
		assertEquals(View.GONE, v.findViewById(R.id.rl_0).getVisibility());
		assertEquals(View.VISIBLE, v.findViewById(R.id.rl_1).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.rl_2).getVisibility());
		assertTrue(PaperUI.Read(app).get(0).isHide);

		ac.findViewById(R.id.btnCancel).performClick();
		assertNull(nm.getNotification(4));
		assertEquals("灵符已取消", ShadowToast.getTextOfLatestToast());
		// Cancelling removes both the notification and the stored record.
		assertTrue(PaperUI.Read(app).isEmpty());
	}

	@Test
	public void leavingThePageStopsTheUse() {
		AcPaper.isShowHint(app, false);
		ActivityController<AcPaper> c = start(0);
		c.get().findViewById(R.id.btnGo).performClick();
		// Pausing before the delay runs means nothing is posted and nothing is stored.
		c.pause();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(nm.getNotification(1));
		assertTrue(PaperUI.Read(app).isEmpty());
	}

	@Test
	public void chooseHiddenStyleRepostsActiveTalismans() {
		AcPaper.isShowHint(app, false);
		AcPaper ac = open(2);
		use(ac, R.id.btnUseHide);
		ViewGroup right = (ViewGroup) ac.getTitleBar().findViewById(R.id.ll_TitleBar_right);
		// The last item on the right of the title bar opens the hidden-style chooser.
		right.getChildAt(right.getChildCount() - 1).performClick();
		AcSelectPaper sel = Robolectric.buildActivity(AcSelectPaper.class, shadowOf(ac).getNextStartedActivity()).setup().get();
		ViewGroup row1 = (ViewGroup) sel.findViewById(R.id.ll_check1);
		ViewGroup row3 = (ViewGroup) sel.findViewById(R.id.ll_check3);
		// Each row's check mark is its last child. Row 3 sets style 2, so rows count from 1 and
		// styles from 0.
		assertEquals(View.VISIBLE, row1.getChildAt(row1.getChildCount() - 1).getVisibility());

		row3.performClick();
		assertEquals(2, PaperUI.getHidePaperStyle(app));
		assertEquals(View.INVISIBLE, row1.getChildAt(row1.getChildCount() - 1).getVisibility());
		assertEquals(View.VISIBLE, row3.getChildAt(row3.getChildCount() - 1).getVisibility());
		// The hidden talisman already in use (id 3) is reposted in the new style at once.
		assertEquals(View.VISIBLE, hideView(3).findViewById(R.id.rl_2).getVisibility());
		assertEquals(View.GONE, hideView(3).findViewById(R.id.rl_0).getVisibility());
	}

	/** The app's start (MyApplication.onCreate) reposts what was active before. */
	@Test
	public void activeTalismansComeBackWhenTheAppStarts() {
		// As the assertions show, the second argument marks a talisman in use and the third marks
		// it hidden; id 1 is not in use, so it is not reposted.
		PaperUI.Write(2, true, false, app);
		PaperUI.Write(4, true, true, app);
		PaperUI.Write(1, false, false, app);
		// Running onCreate again acts as an app start; the repost shows no toast.
		app.onCreate();
		assertNull(nm.getNotification(1));
		assertEquals(R.layout.paper_notification_view, nm.getNotification(2).contentView.getLayoutId());
		assertEquals(R.layout.paper_notification_hide_view, nm.getNotification(4).contentView.getLayoutId());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void otherContactsDialAndCopyTheWeixin() {
		AcPaper ac = open(1);
		ac.findViewById(R.id.tvOther).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_tel).performClick();
		Intent dial = shadowOf(ac).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:15500000000", dial.getDataString());
		// The dialog closes after starting the dialer.
		assertFalse(dialog.isShowing());

		ac.findViewById(R.id.tvOther).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_weixin).performClick();
		ClipboardManager cm = (ClipboardManager) ac.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the paper_other_contact_weixin string resource.
		assertEquals(ac.getString(R.string.paper_other_contact_weixin), cm.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void onlineServiceOpensTheChatWithTheTalismansOrderCardSent() {
		AcPaper ac = open(1);
		ac.findViewById(R.id.tv_kefu_online).performClick();
		Intent started = shadowOf(ac).getNextStartedActivity();
		assertEquals(KefuChatActivity.class.getName(), started.getComponent().getClassName());

		KefuChatActivity chat = Robolectric.buildActivity(KefuChatActivity.class, started).setup().get();
		// The messages sent to the support account are read back from the chat client; the last
		// one must be the talisman's order card.
		List<Message> sent = ChatClient.getInstance().chatManager().getMessages("support@mail.example");
		Message last = sent.get(sent.size() - 1);
		assertEquals("招财符", last.getOrder().getOrderTitle());
		assertTrue(shows(chat.getWindow().getDecorView(), last.getOrder().getDesc()));
	}

	/**
	 * Depth-first search of the view tree for any TextView whose text contains the given string.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
