/*
 * Drives AcFaceResult under Robolectric by tapping labelled point views and reading tv_explain. It
 * checks that the meaning shown depends on the chosen gender and on the front or back view.
 */
package fenmevia.ui.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcFaceResultTest {

	/**
	 * Clicks every child of ll_points whose text equals position, then returns the explanation. If
	 * no label matches, nothing is clicked and the previous text comes back. The casts assume each
	 * child is a TextView.
	 */
	private static String tap(AcFaceResult a, String position) {
		LinearLayout points = (LinearLayout) a.findViewById(R.id.ll_points);
		for (int i = 0; i < points.getChildCount(); i++)
			if (((TextView) points.getChildAt(i)).getText().toString().equals(position))
				points.getChildAt(i).performClick();
		return ((TextView) a.findViewById(R.id.tv_explain)).getText().toString();
	}

	@Test
	public void moleMeaningsByGenderAndPart() {
		AcFaceResult a = Robolectric.setupActivity(AcFaceResult.class);
		assertEquals(10, ((LinearLayout) a.findViewById(R.id.ll_points)).getChildCount());
		assertTrue(tap(a, "颧骨").startsWith("颧骨：男子"));
		a.findViewById(R.id.rbGirl).performClick();
		assertTrue(tap(a, "颧骨").startsWith("颧骨：女子"));
		a.findViewById(R.id.btn_back).performClick();
		// After btn_back the girl choice made earlier still holds, so the text for 腰部 begins with
		// 女子.
		assertTrue(tap(a, "腰部").startsWith("腰部：女子"));
		a.findViewById(R.id.rbBoy).performClick();
		// Switching back to boy changes the 腰部 text while still on the back view.
		assertTrue(tap(a, "腰部").startsWith("腰部：主财运"));
		a.findViewById(R.id.btn_front).performClick();
		assertTrue(tap(a, "胸口正中").contains("领导"));
	}
}
