/*
 * Builds one ImageView page per ad, or a single default-image page when the list is empty. While
 * scrolling is true, a self-reposting Runnable advances the pager. The owner drives it through
 * startScroll and stopScroll. Clicks go to onAdClick, which opens a market page, AcWebView or a
 * generic view intent.
 */
package fenmevia.ui.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import fenmevia.ad.AdInfo;
import fenmevia.qiming.R;
import fenmevia.ui.AcWebView;
import fenmevia.ui.ViewPagerViewAdapter;
import fenmevia.util.MyUtil;

/**
 * 轮播广告：每条广告一页，startScroll 后每隔 INTERVAL 翻一页，点击按广告的 Action 处理。
 */
public class AdView extends FrameLayout {

	public static final long INTERVAL = 4000;

	private ViewPager viewPager;
	/**
	 * This is the page count used for the wrap-around, and setData sets it.
	 */
	private int count;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Reposting stops once scrolling is cleared or there is at most one page; for example,
			// with 3 pages the pager moves 0, 1, 2, 0 and so on.
			if (scrolling && count > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
				postDelayed(this, INTERVAL);
			}
		}
	};

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.ad_view_layout, this);
		viewPager = (ViewPager) findViewById(R.id.vp_viewpager);
	}

	/**
	 * 没有广告时显示默认图片。
	 */
	public void setData(List<AdInfo> list) {
		List<View> views = new ArrayList<View>();
		for (final AdInfo ad : list) {
			ImageView iv = newImage();
			// Only the first image URL of each ad is shown.
			iv.setImageURI(Uri.parse(ad.ImageUrls[0]));
			iv.setContentDescription(ad.AdName);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onAdClick(getContext(), ad);
				}
			});
			views.add(iv);
		}
		if (views.isEmpty()) {
			ImageView iv = newImage();
			iv.setImageResource(R.drawable.ad_default_f);
			views.add(iv);
		}
		count = views.size();
		viewPager.setAdapter(new ViewPagerViewAdapter(views));
	}

	private ImageView newImage() {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}

	public void startScroll() {
		// The guard keeps a second call from queuing a second Runnable, which would double the
		// rate of advance.
		if (!scrolling) {
			scrolling = true;
			postDelayed(next, INTERVAL);
		}
	}

	public void stopScroll() {
		scrolling = false;
		// Removing the pending post ends the loop now, not one interval later.
		removeCallbacks(next);
	}

	/**
	 * 下载和打开交给系统，到市场打开时 TargetUrl 是包名，内置浏览器用 AcWebView。
	 */
	public static void onAdClick(Context c, AdInfo ad) {
		try {
			switch (ad.Action) {
				case AdInfo.ACTION_OPEN_MARKET:
					c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ad.TargetUrl)));
					break;
				case AdInfo.ACTION_OPEN_INNER_BROWSER:
					AcWebView.open(c, ad.AdName, ad.TargetUrl);
					break;
				default:
					c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.TargetUrl)));
					break;
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(c, MyUtil.TranslateChar("没有可以打开的应用", c), Toast.LENGTH_SHORT).show();
		}
	}
}
