/*
 * Base activity that adds a lookup for the window's TitleBarView.
 */
package fenmevia.qiming;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import fenmevia.myview.TitleBarView;

/**
 * 所有页面的基类。
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 返回内容布局中的标题栏，没有时返回 null。
	 */
	public TitleBarView getTitleBar() {
		return findTitleBar(getWindow().getDecorView());
	}

	private static TitleBarView findTitleBar(View v) {
		// Depth-first from the decor view: the first TitleBarView in child order wins, and null
		// comes back if there is none.
		if (v instanceof TitleBarView)
			return (TitleBarView) v;
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TitleBarView t = findTitleBar(g.getChildAt(i));
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
