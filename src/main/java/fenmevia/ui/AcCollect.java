/*
 * Shows the collection fragment in its own screen with a back button that closes it. The fragment
 * is marked visible on every resume, so its list reloads each time the screen returns.
 */
package fenmevia.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;

/**
 * 收藏夹页面（名字列表打开），内容为 AcFragmentCollect。
 */
public class AcCollect extends BaseActivity {
	private AcFragmentCollect fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_collect);
		((ImageButton) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fragment = new AcFragmentCollect();
		// commitNow attaches the fragment before onCreate returns, so it is already in place when
		// onResume calls setUserVisibleHint.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_collect, fragment).commitNow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 不在 ViewPager 中，由这里载入列表
		fragment.setUserVisibleHint(true);
	}
}
