package fenmevia.myview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenmevia.ui.ViewPagerViewAdapter;

@RunWith(RobolectricTestRunner.class)
public class NoScrollViewPagerTest {

	@Test
	public void refusesSwipesButSetCurrentItemWorks() {
		Activity ac = Robolectric.setupActivity(Activity.class);
		NoScrollViewPager pager = new NoScrollViewPager(ac);
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < 3; i++)
			views.add(new View(ac));
		pager.setAdapter(new ViewPagerViewAdapter(views));
		ac.setContentView(pager);
		pager.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 800);
		pager.setNoScroll(true);

		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0);
		assertFalse(pager.onInterceptTouchEvent(down));
		assertFalse(pager.onTouchEvent(down));
		assertFalse(pager.onTouchEvent(move));
		pager.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 400, 0));
		assertEquals(0, pager.getCurrentItem());

		pager.setCurrentItem(2, false);
		assertEquals(2, pager.getCurrentItem());
	}
}
