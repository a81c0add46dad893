/*
 * Settings preview that inflates the real widget layout into its own frame, so the configuration
 * screen looks like the home-screen widget. setStyle loads the background and cover bitmaps and
 * the hint text for a style. setPaper then draws the chosen paper through PaperWidget's caches at
 * the background's size, so setStyle must run before setPaper. setPaperVisibility swaps the paper
 * and cover views, optionally with a half-second fade, and a tap on the body asks the hosting
 * AcPaperWidgetSetting to pick a paper.
 */
package fenmevia.ui.paper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

public class PaperWidgetSettingView extends FrameLayout {
	/**
	 * Set only by the two-argument constructor; the XML constructor leaves it at 0.
	 */
	private int widgetID;
	private ImageView iv_background;
	private ImageView iv_hidePaper;
	private ImageView iv_paper;
	private TextView tv_hint;
	
	/**
	 * Kept so setPaper can size the paper image to the current background.
	 */
	private Bitmap backgroundBitmap;
	private Bitmap hidePaperBitmap;
	
	private int style = PaperWidget.style_shi;//0是狮头，1是龙头

	public PaperWidgetSettingView(Context context, int widgetID) {
		super(context);
		this.widgetID = widgetID;
		init();
	}

	public PaperWidgetSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.paper_widget_setting_item, this);
		
		FrameLayout fl_widget = (FrameLayout) findViewById(R.id.fl_widget);
		// Clears whatever the item layout put in the frame before the widget layout is added.
		fl_widget.removeAllViews();
		// With attachToRoot false, inflate returns the widget layout itself, which addView then
		// attaches.
		fl_widget.addView(LayoutInflater.from(getContext()).inflate(R.layout.paper_widget, fl_widget,false));
		
		iv_background = (ImageView) findViewById(R.id.iv_background);
		iv_hidePaper = (ImageView) findViewById(R.id.iv_hidePaper);
		iv_paper = (ImageView) findViewById(R.id.iv_paper);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		
		// The cast requires this view to be hosted by AcPaperWidgetSetting; in any other context
		// the click throws ClassCastException.
		findViewById(R.id.body).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((AcPaperWidgetSetting)getContext()).selectPaper();
			}
		});
	}

	private void startAlphaAnim(View view, boolean isShow) {
		Animation alphaAnimation;
		if (isShow) {
			alphaAnimation = new AlphaAnimation(0, 1);
		} else {
			alphaAnimation = new AlphaAnimation(1, 0);
		}
		// When called from setPaperVisibility, both fades run together for 500 ms after the
		// visibility has already been switched.
		alphaAnimation.setDuration(500);
		view.startAnimation(alphaAnimation);
	}
	
	public void setStyle(int style) {
		this.style = style;
		if (style == PaperWidget.style_shi) {
			backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.widget_lingfu_1_1);
			hidePaperBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.widget_lingfu_1_2);
		} else if (style == PaperWidget.style_long) {
			backgroundBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.widget_lingfu_2_1);
			hidePaperBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.widget_lingfu_2_2);
		}
		iv_background.setImageBitmap(backgroundBitmap);
		iv_hidePaper.setImageBitmap(hidePaperBitmap);
		
		// A style other than the two known ones leaves the hint empty; the text passes through
		// MyUtil.TranslateChar before it is shown.
		String hintString = "";
		if (style == PaperWidget.style_shi) {
			hintString = "在桌面点击狮头可以显示或隐藏灵符";
		} else if (style == PaperWidget.style_long) {
			hintString = "在桌面点击龙头可以显示或隐藏灵符";
		}
		tv_hint.setText(MyUtil.TranslateChar(hintString, getContext()));
	}

	public void setPaperVisibility(boolean isShow, boolean isAnim) {
		if (isShow) {
			iv_paper.setVisibility(View.VISIBLE);
			iv_hidePaper.setVisibility(View.GONE);
			if (isAnim) {
				startAlphaAnim(iv_paper, true);
				startAlphaAnim(iv_hidePaper, false);
			}
		} else {
			iv_paper.setVisibility(View.GONE);
			iv_hidePaper.setVisibility(View.VISIBLE);
			if (isAnim) {
				startAlphaAnim(iv_paper, false);
				startAlphaAnim(iv_hidePaper, true);
			}
		}
	}

	public void setPaper(int paperID) {
		PaperInfo paperInfo = PaperWidget.getPaperInfo(getContext(), paperID);
		// An id with no matching paper leaves the previous paper image in place.
		if (paperInfo != null) {
			// 设置灵符图像资源
			Bitmap paperBitmap = PaperWidget.getPaperImage(getContext(), paperInfo.content, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(),style);
			iv_paper.setImageBitmap(paperBitmap);
		}
	}
	
	public int getStyle() {
		return style;
	}
}
