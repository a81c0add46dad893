/*
 * Tests the add and edit member screen. A new member gets a name, a gender toggle, a lunar
 * birthday from the DateSelectorTime dialog, a copied portrait and a push flag, and is saved
 * through DailyLuckData. An existing member passed in the "member" extra is edited in place, or
 * removed from the title bar. Both paths finish with RESULT_OK and the member id under "memberID".
 */
package fenmevia.ui.dailyluck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import fenmevia.myview.DateSelectorTime;
import fenmevia.qiming.R;
import fenmevia.ui.AcGetImage;
import fenmevia.ui.dailyluck.DailyLuckData.Member;

@RunWith(RobolectricTestRunner.class)
public class AcDailyLuckAddMemberTest {
	/**
	 * Application context used to read back the members the screen stored.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void addsAMemberWithLunarBirthdayPortraitAndPushFlag() throws Exception {
		AcDailyLuckAddMember ac = Robolectric.setupActivity(AcDailyLuckAddMember.class);
		// 没有姓名时不保存
		ac.findViewById(R.id.btn_ok).performClick();
		// With the name still empty, OK does not save, so the screen stays open.
		assertFalse(ac.isFinishing());

		((TextView) ac.findViewById(R.id.tv_name)).setText("小明");
		// One click on the gender field toggles it to 女, which is later saved as gender 0.
		ac.findViewById(R.id.tv_gender).performClick();
		assertEquals("女", ((TextView) ac.findViewById(R.id.tv_gender)).getText().toString());
		ac.findViewById(R.id.tv_birthday).performClick();
		// The birthday field opens a DateSelectorTime dialog, which is picked up as the latest
		// dialog.
		DateSelectorTime selector = (DateSelectorTime) ShadowDialog.getLatestDialog();
		((CheckBox) selector.findViewById(R.id.tv_date_type)).setChecked(true);
		((NumberPicker) selector.findViewById(R.id.np_year)).setValue(2017);
		// With the deprecated Date constructor, the year counts from 1900 and the month from 0, so
		// this is 30 July 2017 14:00. With the lunar box checked, the field shows it in lunar
		// form.
		selector.show(R.id.tv_birthday, new Date(117, 6, 30, 14, 0), true);
		selector.findViewById(R.id.btn_ok).performClick();
		assertEquals("2017年六月初八 14:00未时", ((TextView) ac.findViewById(R.id.tv_birthday)).getText().toString());
		((CheckBox) ac.findViewById(R.id.checkbox)).setChecked(false);

		// 头像：AcGetImage 返回的 "path" 复制成这个成员自己的头像
		ac.findViewById(R.id.user_portrait).performClick();
		// The portrait click starts AcGetImage for a result.
		Intent pick = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(AcGetImage.class.getName(), pick.getComponent().getClassName());
		File picked = File.createTempFile("crop", ".jpg");
		FileOutputStream out = new FileOutputStream(picked);
		// Writes a real 150×150 JPEG so that the saved copy can be compared with it by file
		// length.
		Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// Delivers the picked file's path under "path", as the returned result.
		shadowOf(ac).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picked.getPath()));

		ac.findViewById(R.id.btn_ok).performClick();
		assertTrue(ac.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		String id = shadowOf(ac).getResultIntent().getStringExtra("memberID");
		Member m = DailyLuckData.getMemberAll(ctx).get(0);
		assertEquals(id, m.id);
		assertEquals("小明", m.name);
		assertEquals(0, m.gender);
		assertEquals(new Date(117, 6, 30, 14, 0), m.birthday);
		assertTrue(m.isLunar);
		assertFalse(m.isPush);
		// The portrait is copied to a file named member_<id>.jpg, and the equal length shows that
		// the whole file was copied.
		assertTrue(m.portraitUrl.endsWith("member_" + id + ".jpg"));
		assertEquals(picked.length(), new File(m.portraitUrl).length());
	}

	@Test
	public void editsAndRemovesAMember() {
		// Stores a member with id "x", gender 1, born 1 January 1970 at 03:00, not lunar. That is
		// why the birthday is shown in solar form.
		Member m = AcDailyLuckTest.member(ctx, "x", "老王", 1, new Date(70, 0, 1, 3, 0));
		Intent intent = new Intent(ctx, AcDailyLuckAddMember.class).putExtra("member", m);
		AcDailyLuckAddMember ac = Robolectric.buildActivity(AcDailyLuckAddMember.class, intent).setup().get();
		assertEquals("老王", ((TextView) ac.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("1970年1月1日 03:00寅时", ((TextView) ac.findViewById(R.id.tv_birthday)).getText().toString());
		((TextView) ac.findViewById(R.id.tv_name)).setText("王大爷");
		ac.findViewById(R.id.btn_ok).performClick();
		assertEquals("王大爷", DailyLuckData.getMemberAll(ctx).get(0).name);
		// Saving an edit keeps one member, because members are updated by id rather than added
		// again.
		assertEquals(1, DailyLuckData.getMemberAll(ctx).size());

		// A fresh screen for the same member: the first child on the right of the title bar
		// deletes the member.
		ac = Robolectric.buildActivity(AcDailyLuckAddMember.class, intent).setup().get();
		ViewGroup right = (ViewGroup) ac.findViewById(R.id.ll_TitleBar_right);
		right.getChildAt(0).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertEquals(0, DailyLuckData.getMemberAll(ctx).size());
	}
}
