/*
 * A reusable title bar: it inflates title_bar_view into this FrameLayout and keeps references to
 * its back area, centre text and image titles, hidden left title and right-hand button row.
 * Callers set one kind of centre title and add right-side views built by getImageView or
 * getButton. They can also replace the back action, or call addStatusHeight to extend the bar
 * under the status bar.
 */
package fenmevia.myview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;
import fenmevia.util.MyUtil;

public class TitleBarView extends FrameLayout {

	private ImageView iv_TitleBar_title;
	private LinearLayout ll_TitleBar_back;
	private TextView tv_TitleBar_title_center;
	private TextView tv_TitleBar_title_left;
	private LinearLayout ll_TitleBar_right;

	public static final int requestCode_share = 100;
	
	private void init() {
		
		// The layout is inflated before the edit-mode check so the layout editor still draws the
		// bar; in that mode the early return leaves every view field null.
		inflate(getContext(), R.layout.title_bar_view, this);
		if(isInEditMode()) return;
		iv_TitleBar_title = (ImageView) findViewById(R.id.iv_TitleBar_title);
		ll_TitleBar_back = (LinearLayout) findViewById(R.id.ll_TitleBar_back);
		ll_TitleBar_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The default back action finishes the host screen. If the context is not an
				// Activity the cast throws, the catch swallows it and the click does nothing.
				// setOnBackClickListener replaces this listener.
				try {
					((Activity) getContext()).finish();
				} catch (Exception e) {
				}
			}
		});
		
		tv_TitleBar_title_left = (TextView) findViewById(R.id.tv_TitleBar_title_left);
		// The left title starts hidden; only setTitleLeft shows it.
		tv_TitleBar_title_left.setVisibility(View.GONE);
		tv_TitleBar_title_center = (TextView) findViewById(R.id.tv_TitleBar_title_center);
		ll_TitleBar_right = (LinearLayout) findViewById(R.id.ll_TitleBar_right);
		
	}
	
	public void setTitleLeft(String title_string){
		tv_TitleBar_title_left.setVisibility(View.VISIBLE);
		tv_TitleBar_title_left.setText(MyUtil.TranslateChar(title_string, getContext()));
	}
	/**
	 * Text and image titles share the centre slot: this shows the text and hides the image, while
	 * setTitle(int) does the reverse, so the last call wins.
	 */
	public void setTitle(String title_string) {
		tv_TitleBar_title_center.setText(MyUtil.TranslateChar(title_string, getContext()));
		iv_TitleBar_title.setVisibility(View.GONE);
		tv_TitleBar_title_center.setVisibility(View.VISIBLE);
	}

	public void addRightButton(int resImageId,int paddingLeft,int paddingRight,
			OnClickListener click) {
		ll_TitleBar_right.addView(getImageView(resImageId,paddingLeft,paddingRight, click));
	}
	public ImageView getImageView(int resImageId, OnClickListener click) {
		return getImageView(resImageId, 10, 10, click);
	}
	
	/**
	 * Paddings are given in dp and converted to pixels; the view fills the bar's height and wraps
	 * its width. It is returned unattached, so the caller adds it with addRightButton(View), which
	 * appends views in call order.
	 */
	public ImageView getImageView(int resImageId, int paddingLeft,
			int paddingRight, OnClickListener click) {
		ImageView iv_TitleBar = new ImageView(getContext());
		iv_TitleBar.setImageResource(resImageId);
		iv_TitleBar.setOnClickListener(click);
		iv_TitleBar.setScaleType(ImageView.ScaleType.CENTER);
		iv_TitleBar.setBackgroundResource(R.drawable.btn_ripple_selector);
		iv_TitleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		iv_TitleBar.setPadding(DisplayUtil.dip2px(getContext(), paddingLeft), 0,
				DisplayUtil.dip2px(getContext(), paddingRight), 0);

		return iv_TitleBar;
	}
	public TextView getButton(String txt,OnClickListener click) {
		return getButton(txt, 10, 10, click);
	}
	
	public TextView getButton(String txt, int paddingLeft,int paddingRight,
			OnClickListener click) {
		TextView tv_TitleBar = new TextView(getContext());
		tv_TitleBar.setText(MyUtil.TranslateChar(txt, getContext()));
		tv_TitleBar.setTextColor(getResources().getColor(android.R.color.white));
		tv_TitleBar.setTextSize(14);
		tv_TitleBar.setOnClickListener(click);
		tv_TitleBar.setGravity(Gravity.CENTER);
		tv_TitleBar.setBackgroundResource(R.drawable.btn_ripple_selector);
		tv_TitleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		tv_TitleBar.setPadding(DisplayUtil.dip2px(getContext(), paddingLeft), 0,
				DisplayUtil.dip2px(getContext(), paddingRight), 0);
		return tv_TitleBar;
	}

	public void addRightButton(View v) {
		ll_TitleBar_right.addView(v);
	}
	
	public void setTitle(int titleImageId) {
		iv_TitleBar_title.setImageResource(titleImageId);
		iv_TitleBar_title.setVisibility(View.VISIBLE);
		tv_TitleBar_title_center.setVisibility(View.GONE);
	}

	public void setOnBackClickListener(OnClickListener click) {
		ll_TitleBar_back.setOnClickListener(click);
	}

	/**
	 * add height of status bar
	 */
	public void addStatusHeight() {
		// Posted so it runs after layout, when getHeight has the measured height. Example: a 48 px
		// bar under a 24 px status bar grows to 72 px with 24 px more top padding, keeping its
		// content below the status bar. Each call adds this again.
		post(new Runnable() {

			@Override
			public void run() {
				int status_h = DisplayUtil
						.getStatusHeight((Activity) getContext());
				ViewGroup.LayoutParams lp = getLayoutParams();
				lp.height = getHeight() + status_h;
				setLayoutParams(lp);
				setPadding(getPaddingLeft(), getPaddingTop() + status_h,
						getPaddingRight(), getPaddingBottom());
			}
		});
	}

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TitleBarView(Context context) {
		super(context);
		init();
	}
}
