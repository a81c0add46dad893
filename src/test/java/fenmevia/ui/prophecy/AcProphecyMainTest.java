/*
 * Plays the cup-throwing screen of AcProphecyMain under Robolectric and checks each answer against
 * BeijiaoExplain.map for the throw sequence read back from tv_throws. A big matter ends at the
 * first 阴杯 or after three throws, and a small matter after one. Twenty rounds are played so that
 * many random sequences are met.
 */
package fenmevia.ui.prophecy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcProphecyMainTest {

	/** The throws shown, as BeijiaoExplain's key: 笑杯 0, 圣杯 1, 阴杯 2. */
	private static String key(AcProphecyMain a) {
		String key = "";
		for (String line : ((TextView) a.findViewById(R.id.tv_throws)).getText().toString().split("\n"))
			key += line.endsWith("笑杯") ? "0" : line.endsWith("圣杯") ? "1" : "2";
		return key;
	}

	private static String answer(AcProphecyMain a) {
		return ((TextView) a.findViewById(R.id.tv_answer)).getText().toString();
	}

	@Test
	public void throwingTheCupsForABigAndASmallMatter() {
		AcProphecyMain a = Robolectric.setupActivity(AcProphecyMain.class);
		// On each pass the inner loop clicks until tv_answer is non-empty, so it takes one to
		// three throws.
		for (int round = 0; round < 20; round++) {
			// big matter: up to three throws, ending at the first 阴杯
			for (int i = 0; i < 3 && answer(a).length() == 0; i++)
				a.findViewById(R.id.btn_throw).performClick();
			String key = key(a);
			// For example, "12" passes: it ends in 2, and the part before its last throw, "1",
			// holds no 2. "21" would fail the indexOf check.
			assertTrue(key, key.length() == 3 || key.endsWith("2"));
			assertEquals(key, -1, key.substring(0, key.length() - 1).indexOf('2'));
			assertNotNull(key, BeijiaoExplain.map.get("bigThing").get(key));
			assertEquals(BeijiaoExplain.map.get("bigThing").get(key), answer(a));
			a.findViewById(R.id.btn_throw).performClick(); // starts over
			assertEquals(1, key(a).length());
			a.findViewById(R.id.rb_small).performClick();
			// Choosing a small matter clears the answer left by the big one.
			assertEquals("", answer(a));
			// small matter: one throw
			a.findViewById(R.id.btn_throw).performClick();
			assertEquals(BeijiaoExplain.map.get("litterThing").get(key(a)), answer(a));
			// Returns to a big matter for the next round.
			a.findViewById(R.id.rb_big).performClick();
		}
	}
}
