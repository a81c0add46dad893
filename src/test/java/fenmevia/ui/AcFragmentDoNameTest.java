package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import fenmevia.qiming.R;
import fenmevia.util.NameDatabaseTest;

/** The score-a-name form, the main screen's second tab, hosted alone. */
@RunWith(RobolectricTestRunner.class)
public class AcFragmentDoNameTest {
	FragmentActivity ac;
	EditText txtName;

	void host() {
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
		ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentDoName f = new AcFragmentDoName();
		ac.getSupportFragmentManager().beginTransaction().add(f, "do").commitNow();
		ac.setContentView(f.getView());
		txtName = (EditText) ac.findViewById(R.id.txtName);
	}

	@Test
	public void scoresAFullNameByButtonAndByEnter() {
		host();
		txtName.setText("欧阳明月");
		ac.findViewById(R.id.rbGirl).performClick();
		ac.findViewById(R.id.btnDoName).performClick();
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameConcluExplain.class.getName(), next.getComponent().getClassName());
		assertEquals("欧阳", next.getStringExtra("firstName"));
		assertEquals("明月", next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("gender", 1));
		assertNull(next.getSerializableExtra("lunar"));

		// Enter sends the same gender and date as the button
		ac.findViewById(R.id.txtBirthday).performClick();
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		txtName.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		next = shadowOf(ac).getNextStartedActivity();
		assertEquals("明月", next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("gender", 1));
		assertEquals(new Date(90, 0, 1, 12, 0), next.getSerializableExtra("solar"));
	}

	@Test
	public void refusesASurnameAloneAndNonChineseText() {
		host();
		txtName.setText("欧阳");
		ac.findViewById(R.id.btnDoName).performClick();
		assertEquals(ac.getString(R.string.hint_input_name), ShadowToast.getTextOfLatestToast());
		txtName.setText("王a");
		ac.findViewById(R.id.btnDoName).performClick();
		assertEquals(ac.getString(R.string.hint_input_chinese), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ac).getNextStartedActivity());
	}
}
