/*
 * Tests the get-name form. host puts the fragment alone in a fresh FragmentActivity, and getNames
 * presses the button, waits for the answer and takes the cover ad and the AcNameList intent in
 * turn. The main test fills in a surname, girl, single character and a lunar birth date and asks
 * for best names. Each returned name must be one character whose elements are in the requested
 * set. The form, rebuilt, must show its entries again, and a different surname must give a
 * different list. Further tests check that a late answer opens nothing and that bad surnames are
 * refused.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import fenmevia.qiming.FullScreenAd;
import fenmevia.qiming.R;
import fenmevia.ui.ad.AdUtil;
import fenmevia.ui.paper.AcCategoryPaper;
import fenmevia.util.NameItemInfo;
import fenmevia.util.NameDatabaseTest;
import fenmevia.util.NameListInfo;
import stubs.server.NameServer;

/** The get-name form, the main screen's first tab, hosted alone. */
@RunWith(RobolectricTestRunner.class)
public class AcFragmentGetNameTest {
	FragmentActivity ac;

	void host() {
		ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentGetName f = new AcFragmentGetName();
		ac.getSupportFragmentManager().beginTransaction().add(f, "get").commitNow();
		ac.setContentView(f.getView());
	}

	/**
	 * Clicks, then runs queued main-looper work, so that work has finished before the test reads
	 * any state.
	 */
	void click(int id) {
		ac.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	NameListInfo getNames() throws Exception {
		click(R.id.btnGetName);
		// The answer arrives asynchronously; this waits until some activity has been started.
		AcNameListTest.waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
		// the cover ad is started last, above the list
		assertEquals(FullScreenAd.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameList.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isFirst", false));
		// The list opened from this form must carry isFirst set to true.
		return (NameListInfo) next.getSerializableExtra("nameListInfo");
	}

	/**
	 * Joins the names with a trailing space each, so 明 and 月 give "明 月 "; used as a failure
	 * message and to compare two lists.
	 */
	static String names(NameListInfo info) {
		StringBuilder s = new StringBuilder();
		for (NameItemInfo item : info.list) s.append(item.name).append(' ');
		return s.toString();
	}

	@Test
	public void getsBestNamesForASurnameAndBirthDateAndTheFormComesBack() throws Exception {
		// NameServer is started, the name database installed and AdUtil run before the form is
		// hosted, so the request and the cover ad both have what they use.
		NameServer.start();
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
		AdUtil.run(RuntimeEnvironment.getApplication());
		host();
		((EditText) ac.findViewById(R.id.txtFirstName)).setText("李");
		click(R.id.rbGirl);
		click(R.id.rbSingle);
		click(R.id.txtBirthday);
		// the picker takes the screen's width, so its title, 4 pickers and buttons show whole
		assertEquals(ac.getResources().getDisplayMetrics().widthPixels, ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		String birth = ((Button) ac.findViewById(R.id.txtBirthday)).getText().toString();
		// Confirming the picker's initial value gives a 1989 date shown in lunar form, ending in
		// "(农历)".
		assertTrue(birth, birth.startsWith("1989年") && birth.endsWith("(农历)"));
		// ll_switch selects best names; the returned info must have isBestName set.
		click(R.id.ll_switch);
		NameListInfo info = getNames();
		assertEquals("李", info.firstName);
		assertEquals(0, info.gender);
		assertTrue(info.isBestName && info.lunar != null && info.elements.length() > 0);
		assertFalse(info.list.isEmpty());
		for (NameItemInfo item : info.list) {
			// rbSingle asks for a one-character given name, so each name has length 1.
			assertEquals(1, item.name.length());
			assertTrue(item.elements, info.elements.contains(item.elements));
		}

		// A second host builds a new fragment, whose fields must come back with the previous
		// surname, date, gender and single choice.
		host();
		assertEquals("李", ((EditText) ac.findViewById(R.id.txtFirstName)).getText().toString());
		assertEquals(birth, ((Button) ac.findViewById(R.id.txtBirthday)).getText().toString());
		assertTrue(((RadioButton) ac.findViewById(R.id.rbGirl)).isChecked());
		assertTrue(((RadioButton) ac.findViewById(R.id.rbSingle)).isChecked());
		// best names are those whose grids are lucky for the surname asked
		((EditText) ac.findViewById(R.id.txtFirstName)).setText("欧阳");
		click(R.id.ll_switch);
		NameListInfo ouyang = getNames();
		assertTrue(names(ouyang), ouyang.isBestName && !ouyang.list.isEmpty());
		assertNotEquals(names(info), names(ouyang));
	}

	@Test
	public void anAnswerArrivingAfterTheFormIsLeftOpensNothing() {
		NameServer.start();
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
		host();
		((EditText) ac.findViewById(R.id.txtFirstName)).setText("李");
		List<Runnable> requests = new ArrayList<>();
		// AsyncTask work is collected in requests instead of running, so the test runs the request
		// itself and then removes the fragment before the main looper delivers the result.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		ac.findViewById(R.id.btnGetName).performClick();
		requests.get(0).run();
		ac.getSupportFragmentManager().beginTransaction().remove(ac.getSupportFragmentManager().findFragmentByTag("get")).commitNow();
		shadowOf(Looper.getMainLooper()).idle();
		// The result arriving after removal must not start AcNameList.
		assertNull(shadowOf(ac).getNextStartedActivity());
	}

	@Test
	public void refusesAnEmptyOrTooLongSurname() {
		host();
		click(R.id.btnGetName);
		assertEquals(ac.getString(R.string.hint_input_first_name), ShadowToast.getTextOfLatestToast());
		((EditText) ac.findViewById(R.id.txtFirstName)).setText("欧阳王");
		click(R.id.btnGetName);
		assertEquals(ac.getString(R.string.first_name_max), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(ac).getNextStartedActivity());
		// ib_kylf opens AcCategoryPaper; the queue was emptied above, so this start comes from
		// that button.
		click(R.id.ib_kylf);
		assertEquals(AcCategoryPaper.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
	}
}
