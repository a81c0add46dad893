/*
 * Lets the user pick one of three layouts for the hidden paper notification, stored through
 * PaperUI as 0, 1 or 2. The three rows act as a single-choice list: the chosen row gets a border
 * and its last child is shown. Each click saves the choice and calls PaperUI.startPaperState, so
 * active notifications are rebuilt with the new layout at once.
 */
package fenmevia.ui.paper;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;

public class AcSelectPaper extends BaseActivity {
	private static final int style_0 = 0;
	private static final int style_1 = 1;
	private static final int style_2 = 2;

	private LinearLayout ll_check1;
	private LinearLayout ll_check2;
	private LinearLayout ll_check3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_select_paper);
		getTitleBar().setTitle(R.drawable.nav_title_lingfuge);
		
		ll_check1 = (LinearLayout) findViewById(R.id.ll_check1);
		ll_check2 = (LinearLayout) findViewById(R.id.ll_check2);
		ll_check3 = (LinearLayout) findViewById(R.id.ll_check3);
		ll_check1.setOnClickListener(onClickListener);
		ll_check2.setOnClickListener(onClickListener);
		ll_check3.setOnClickListener(onClickListener);
		// Highlights row two first, then the stored style overrides it. A stored value outside 0
		// to 2 leaves row two highlighted, while an empty store reads as 0 and selects row one.
		selectCheck(ll_check2);
		int style = PaperUI.getHidePaperStyle(this);
		if (style == style_0) {
			selectCheck(ll_check1);
		} else if (style == style_1) {
			selectCheck(ll_check2);
		} else if (style == style_2) {
			selectCheck(ll_check3);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			selectCheck(v);
			switch (v.getId()) {
			case R.id.ll_check1:
				PaperUI.setHidePaperStyle(AcSelectPaper.this, style_0);
				break;
			case R.id.ll_check2:
				PaperUI.setHidePaperStyle(AcSelectPaper.this, style_1);
				break;
			case R.id.ll_check3:
				PaperUI.setHidePaperStyle(AcSelectPaper.this, style_2);
				break;
			default:
				break;
			}
			// Reposts every active paper with the new layout; false suppresses the toast UsePaper
			// would otherwise show for each one.
			PaperUI.startPaperState(AcSelectPaper.this, false);
		}
	};

	/**
	 * Treats each row's last child as its check mark, so every row must have at least one child.
	 * Clears all three rows before marking v, which keeps exactly one marked.
	 */
	private void selectCheck(View v) {
		ll_check1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ll_check2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		ll_check3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		
		ll_check1.getChildAt(ll_check1.getChildCount()-1).setVisibility(View.INVISIBLE);
		ll_check2.getChildAt(ll_check2.getChildCount()-1).setVisibility(View.INVISIBLE);
		ll_check3.getChildAt(ll_check3.getChildCount()-1).setVisibility(View.INVISIBLE);
		
		v.setBackgroundResource(R.drawable.select_paper_background_border);
		((ViewGroup)v).getChildAt(((ViewGroup)v).getChildCount()-1).setVisibility(View.VISIBLE);
	}
	
}
