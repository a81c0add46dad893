/*
 * Pages a fixed list of ready-made views. instantiateItem adds the view for a position to the
 * container and returns that view as the page key, so isViewFromObject compares by identity, and
 * destroyItem takes the view out again.
 */
package fenmevia.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerViewAdapter extends PagerAdapter {
	private List<View> views;

	public ViewPagerViewAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
