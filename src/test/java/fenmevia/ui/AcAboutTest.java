/*
 * Opens AcAbout, checks that the version label reads "版本 1.0", and checks that pressing the back
 * button finishes the activity.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcAboutTest {

	@Test
	public void showsVersionNameAndBackFinishes() {
		AcAbout ac = Robolectric.setupActivity(AcAbout.class);
		assertEquals("版本 1.0", ((TextView) ac.findViewById(R.id.tvVersionName)).getText().toString());
		ac.findViewById(R.id.btnBack).performClick();
		assertTrue(ac.isFinishing());
	}
}
