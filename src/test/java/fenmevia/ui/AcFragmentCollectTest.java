/*
 * Tests the favourites list in both of its hosts. Before each test, three names under surname 王
 * are saved with NameUtils.AddItem. The fragment test opens an entry's detail screen, checks that
 * cancelling edit mode clears ticks, then deletes one ticked entry. Both the grid and the stored
 * list must drop to two. The activity test checks that AcCollect loads the same three and closes
 * on back.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import fenmevia.qiming.R;
import fenmevia.util.FavNameInfo;
import fenmevia.util.NameUtils;

/** The favourites, as the main screen's third tab and as AcCollect (opened from the name list). */
@RunWith(RobolectricTestRunner.class)
public class AcFragmentCollectTest {

	@Before
	public void favourites() {
		// Saved in this order, yet 子涵, the last saved, is expected at position 0, so the list runs
		// newest first: 子涵, 思远, 明月.
		for (String name : new String[]{"明月", "思远", "子涵"}) {
			FavNameInfo f = new FavNameInfo();
			f.firstName = "王";
			f.name = name;
			f.gender = 0;
			f.solar = new Date(90, 0, 1, 12, 0);
			NameUtils.AddItem(f, RuntimeEnvironment.getApplication());
		}
	}

	/**
	 * Checks the box on the cell the adapter builds for the position; the later delete depends on
	 * that tick being recorded.
	 */
	static void tick(GridView grid, int position) {
		((CheckBox) grid.getAdapter().getView(position, null, grid).findViewById(R.id.checkbox)).setChecked(true);
	}

	@Test
	public void tabOpensEditsDeletesAndCancels() {
		FragmentActivity ac = Robolectric.setupActivity(FragmentActivity.class);
		AcFragmentCollect f = new AcFragmentCollect();
		// commitNow attaches the fragment at once, so getView already returns its view for
		// setContentView.
		ac.getSupportFragmentManager().beginTransaction().add(f, "collect").commitNow();
		ac.setContentView(f.getView());
		// Marks the tab as shown, then idles the main looper so queued work finishes before the
		// grid is read.
		f.setUserVisibleHint(true);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) ac.findViewById(R.id.lvFavList);
		TextView left = (TextView) ac.findViewById(R.id.btnLeft), right = (TextView) ac.findViewById(R.id.btnRight);
		assertEquals(3, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		Intent next = shadowOf(ac).getNextStartedActivity();
		assertEquals(AcNameConcluExplain.class.getName(), next.getComponent().getClassName());
		assertEquals("王", next.getStringExtra("firstName"));
		assertEquals("子涵", next.getStringExtra("name"));
		assertEquals(0, next.getIntExtra("gender", 1));
		assertEquals(new Date(90, 0, 1, 12, 0), next.getSerializableExtra("solar"));

		// The first press of the right button enters edit mode, relabels it 删除 and shows the
		// checkboxes.
		right.performClick();
		assertEquals("删除", right.getText().toString());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.checkbox).getVisibility());
		tick(grid, 0);
		left.performClick();
		assertEquals("编辑", right.getText().toString());
		// cancelled ticks are cleared: deleting afterwards removes only what is ticked then
		right.performClick();
		tick(grid, 2);
		right.performClick();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("子涵", ((FavNameInfo) grid.getAdapter().getItem(0)).name);
		// ReadList reads back what is stored, so the delete must have been saved and not only
		// removed from the grid.
		assertEquals(2, NameUtils.ReadList(ac).size());
	}

	@Test
	public void collectScreenLoadsTheFavourites() {
		AcCollect ac = Robolectric.setupActivity(AcCollect.class);
		GridView grid = (GridView) ac.findViewById(R.id.lvFavList);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("王子涵", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_name)).getText().toString());
		ac.findViewById(R.id.btnBack).performClick();
		assertTrue(ac.isFinishing());
	}
}
