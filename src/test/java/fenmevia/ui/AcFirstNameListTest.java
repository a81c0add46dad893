/*
 * Tests the surname grid and the history screen it opens. With the name database installed, the
 * grid lists 102 surnames, and the search box filters them, so "阳" leaves only "欧阳". Tapping the
 * "张" cell must start AcFirstNameHistory with firstName set, and that screen shows the surname
 * with its history text. A surname with no entry gets the not-found message instead.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;
import fenmevia.util.NameDatabaseTest;

@RunWith(RobolectricTestRunner.class)
public class AcFirstNameListTest {

	@Test
	public void filtersTheSurnamesAndOpensASurnamesHistory() {
		// The database is installed before the activity is created, so the grid has its 102
		// surnames at setup.
		NameDatabaseTest.installDb(RuntimeEnvironment.getApplication());
		AcFirstNameList ac = Robolectric.setupActivity(AcFirstNameList.class);
		GridView grid = (GridView) ac.findViewById(R.id.gvFirstName);
		assertEquals(102, grid.getAdapter().getCount());
		((EditText) ac.findViewById(R.id.et_search)).setText("阳");
		assertEquals(1, grid.getAdapter().getCount());
		assertEquals("欧阳", grid.getAdapter().getItem(0));
		((EditText) ac.findViewById(R.id.et_search)).setText("张");
		// The cell is built by the adapter for position 0 of the filtered list and clicked
		// directly; with "张" typed, that position must hold 张.
		TextView cell = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvFirstName);
		assertEquals("张", cell.getText().toString());
		cell.performClick();
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcFirstNameHistory.class.getName(), next.getComponent().getClassName());
		assertEquals("张", next.getStringExtra("firstName"));

		AcFirstNameHistory history = Robolectric.buildActivity(AcFirstNameHistory.class, next).setup().get();
		assertEquals("张", ((TextView) history.findViewById(R.id.tvFirstName)).getText().toString());
		assertTrue(((TextView) history.findViewById(R.id.tvHistory)).getText().toString().contains("张弓"));
		// 钱 is passed as a surname that has no stored history.
		history = Robolectric.buildActivity(AcFirstNameHistory.class, new Intent().putExtra("firstName", "钱")).setup().get();
		assertEquals("抱歉，暂时没有找到相应的姓氏历史", ((TextView) history.findViewById(R.id.tvHistory)).getText().toString());
	}
}
