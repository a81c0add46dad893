/*
 * Opens AcMain, picks the fifth tab and taps each of the nine grid cells in order. Seven start an
 * activity, matched by class name, and two open web addresses, matched by the intent's data
 * string. After each test, AcMainTest's finishUpdateCheck runs.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class AcFragmentMoreTest {

	@After
	public void finishUpdateCheck() throws Exception {
		new AcMainTest().finishUpdateCheck();
	}

	@Test
	public void gridCellsOpenTheirScreensOrPages() {
		AcMain ac = Robolectric.setupActivity(AcMain.class);
		((LinearLayout) ac.findViewById(R.id.ll_tab_group)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		GridView grid = ac.findViewById(R.id.gv_grid);
		String[] expected = {"fenmevia.ui.AcFirstNameList", "fenmevia.ui.fate.AcFateInput",
				"fenmevia.ui.prophecy.AcProphecyMain", "fenmevia.ui.paper.AcCategoryPaper",
				"http://www.fortune-service.example:9998/Home/Entrance",
				"http://www.fortune-service.example:9998/Disabuse/ChoicePackage",
				"fenmevia.ui.dailyluck.AcDailyLuck", "fenmevia.ui.point.AcFaceResult", "fenmevia.ui.animal.AcAnimal2017"};
		assertEquals(expected.length, grid.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			shadowOf(grid).performItemClick(i);
			Intent started = shadowOf(ac).getNextStartedActivity();
			// Intents without a component are compared by their data string instead.
			assertEquals(expected[i], started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString());
		}
	}
}
