/*
 * Tab fragments override onKeyDown to claim a key press; the default declines it.
 */
package fenmevia.qiming;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * 主页各标签页的基类。
 */
public class BaseFragment extends Fragment {

	/**
	 * 页面处理了按键时返回 true，默认不处理。
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
