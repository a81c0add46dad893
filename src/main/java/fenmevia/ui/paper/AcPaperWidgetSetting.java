/*
 * Configuration screen for a home-screen widget: it reads the widget ID from the launching intent
 * and shows two PaperWidgetSettingView previews in a ViewPager, one per widget style. On open it
 * loads the saved paper ID, visibility and style through PaperWidget. If no paper is stored yet,
 * it first opens AcCategoryPaper, and cancelling that pick closes the screen. The tab labels, the
 * pager and a sliding indicator are kept in step. OK writes the settings through save(), returns
 * RESULT_OK and calls PaperWidget.update; Cancel finishes with the RESULT_CANCELED set at start.
 */
package fenmevia.ui.paper;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.ViewPagerViewAdapter;
import fenmevia.util.DisplayUtil;

public class AcPaperWidgetSetting extends BaseActivity {
	private TextView tv_shi,tv_long;
	private static final int requestCode_select = 1000;
	private PaperWidgetSettingView shiView,longView;
	private CheckBox cb_showPaper,cb_hidePaper;
	private List<PaperWidgetSettingView> views;
	private boolean isShow = true;
	private int widgetID;
	private int paperID;
	private View indicator;
	private ViewPager vp_view;
	private Button btn_ok,btn_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else so that leaving by back or Cancel reports the widget as not
		// configured; only the OK path replaces it with RESULT_OK.
		setResult(RESULT_CANCELED,getIntent());//AppWidget在配置页面返回activity需要调用setResult
		setContentView(R.layout.ac_paper_widget);
		// Falls back to -1 when the extra is missing, and that value is passed unchanged to every
		// PaperWidget call and to both views.
		this.widgetID = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		
		tv_shi = (TextView) findViewById(R.id.tv_shi);
		tv_long = (TextView) findViewById(R.id.tv_long);
		indicator = findViewById(R.id.indicator);
		vp_view = (ViewPager) findViewById(R.id.vp_view);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		tv_shi.setOnClickListener(onTabClickListener);
		tv_long.setOnClickListener(onTabClickListener);
		
		views = new ArrayList<PaperWidgetSettingView>();
		// Both pages get the same widget ID and differ only by setStyle. Page 0 is style_shi and
		// page 1 is style_long; onPageSelected, the tab listener and the style restore below all
		// rely on this order.
		views.add(shiView = new PaperWidgetSettingView(this, widgetID));
		views.add(longView = new PaperWidgetSettingView(this, widgetID));
		shiView.setStyle(PaperWidget.style_shi);
		longView.setStyle(PaperWidget.style_long);
		// With a limit equal to the page count, the pager keeps every page built instead of
		// dropping the one off screen.
		vp_view.setOffscreenPageLimit(views.size());
		vp_view.setAdapter(new ViewPagerViewAdapter(new ArrayList<View>(views)));
		vp_view.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// width is one tab slot (half the screen), and offset centres a 100dp span inside it.
			// For example, a 1080px screen at density 3 gives width 540, 100dp of about 300px, and
			// offset 120.
			int width = (int) (DisplayUtil.getDisplaySize(AcPaperWidgetSetting.this).width / 2f);
			int offset = (int) ((width - DisplayUtil.dip2px(AcPaperWidgetSetting.this, 100)) / 2f);
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					// Reuses the tab handler so the label colours follow swipes; that handler also
					// calls setCurrentItem for the page already shown.
					onTabClickListener.onClick(tv_shi);
				} else if (position == 1) {
					onTabClickListener.onClick(tv_long);
				} 
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicator.getLayoutParams();
				// Moves the indicator continuously while dragging. With position 0, positionOffset
				// 0.5, width 540 and offset 120, leftMargin is 390, halfway between the two slots.
				// The cast requires the indicator's parent to be a FrameLayout.
				params.leftMargin = (int) ((position + positionOffset) * width + offset);
				indicator.setLayoutParams(params);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		btn_ok.setOnClickListener(onClickListener);
		btn_cancel.setOnClickListener(onClickListener);
		
		cb_showPaper = (CheckBox) findViewById(R.id.cb_showPaper);
		cb_hidePaper = (CheckBox) findViewById(R.id.cb_hidePaper);
		cb_showPaper.setOnClickListener(onVisibilityClickListener);
		cb_hidePaper.setOnClickListener(onVisibilityClickListener);
		
		// A paper ID of 0 or less means none is stored for this widget, so the picker opens and
		// its result arrives in onActivityResult.
		this.paperID = PaperWidget.getPaperID(this, widgetID);
		if (this.paperID <= 0) {
			selectPaper();
		} else {
			for (PaperWidgetSettingView paperWidgetSettingView : views) {
				paperWidgetSettingView.setPaper(paperID);
			}
		}
		this.isShow = PaperWidget.getIsShow(this, widgetID);
		// Passes false so the restored state is applied without animation.
		onVisibilityClick(isShow ? cb_showPaper : cb_hidePaper, false);
		
		// A stored style that matches neither constant leaves the pager on its initial page.
		int style = PaperWidget.getStyle(this, widgetID);
		if (style == PaperWidget.style_shi) {
			vp_view.setCurrentItem(0);
		} else if (style == PaperWidget.style_long) {
			vp_view.setCurrentItem(1);
		} 
	}

	private View.OnClickListener onVisibilityClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// isChecked is read after the click has toggled the box and is used only as the
			// animation flag. Clicking the box that is already checked unchecks it, so that click
			// runs without animation and the box is re-checked below.
			boolean isChecked = ((CheckBox) v).isChecked();
			onVisibilityClick(v, isChecked);
		}
	};
	
	/**
	 * Keeps the two boxes as a radio pair by clearing both and then checking v. Exactly one stays
	 * checked, and every preview receives the new visibility.
	 */
	private void onVisibilityClick(View v,boolean isAnim) {
		cb_showPaper.setChecked(false);
		cb_hidePaper.setChecked(false);
		((CheckBox)v).setChecked(true);
		if (v.equals(cb_showPaper)) {
			this.isShow = true;
		} else if (v.equals(cb_hidePaper)) {
			this.isShow = false;
		}
		for (PaperWidgetSettingView view : views) {
			view.setPaperVisibility(isShow,isAnim);
		}
	}
	
	/**
	 * The explicit class decides the target activity; the "action_select" action goes along with
	 * it, and the picked paper comes back under requestCode_select.
	 */
	public void selectPaper() {
		Intent intent = new Intent("action_select");
		intent.setClass(this, AcCategoryPaper.class);
		startActivityForResult(intent, requestCode_select);
	}
	
	public void save() {
		PaperWidget.setIsShow(this, widgetID, isShow);
		PaperWidget.setPaperID(this, widgetID, paperID);
		// The style is taken from the page currently shown, so the widget gets whichever preview
		// the user left on screen.
		PaperWidget.setStyle(this, widgetID, views.get(vp_view.getCurrentItem()).getStyle());
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_ok:
				save();
				setResult(RESULT_OK,getIntent());//AppWidget在配置页面返回activity需要调用setResult
				finish();
				
				// finish() only schedules the close, so the widget update still runs here after
				// the result is set.
				PaperWidget.update(AcPaperWidgetSetting.this);
				break;
			case R.id.btn_cancel:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 点击底部[时][长]
	 */
	private View.OnClickListener onTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tv_shi.setTextColor(getResources().getColor(android.R.color.black));
			tv_long.setTextColor(getResources().getColor(android.R.color.black));
			((TextView)v).setTextColor(getResources().getColor(R.color.red_normal));
			if (v.equals(tv_shi)) {
				vp_view.setCurrentItem(0, true);
			} else if (v.equals(tv_long)) {
				vp_view.setCurrentItem(1, true);
			} 
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestCode_select) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					PaperInfo paperInfo = (PaperInfo) data.getSerializableExtra("paperInfo");
					// The chosen ID is written to PaperWidget right away, before OK, so it is kept
					// even if the user then presses Cancel.
					PaperWidget.setPaperID(this, widgetID, paperInfo.id);
					this.paperID = paperInfo.id;
					for (PaperWidgetSettingView view : views) {
						view.setPaper(paperInfo.id);
					}
				}
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled pick closes the whole screen only when no paper had been set; a
				// widget that already has one stays on this screen.
				if (this.paperID <= 0) {
					setResult(RESULT_CANCELED,getIntent());//AppWidget在配置页面返回activity需要调用setResult
					finish();
				}
			}
		}
	}
	
}
