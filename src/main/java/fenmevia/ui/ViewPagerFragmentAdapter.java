/*
 * Serves a fixed list of BaseFragment pages to a ViewPager. The list is stored as given, so its
 * order decides the page positions.
 */
package fenmevia.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import fenmevia.qiming.BaseFragment;

public class ViewPagerFragmentAdapter extends FragmentPagerAdapter {
	private List<BaseFragment> fragments;

	public ViewPagerFragmentAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
