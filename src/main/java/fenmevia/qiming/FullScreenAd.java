// The full-screen (cover) ad: there is no ad network here, so load() only notes that ads were
// asked for, and show() opens this screen above the one just started with the cover ad the app
// ships (AdUtil.getCoverAd) for its Duration. A tap opens the ad's target as a banner tap does.
package fenmevia.qiming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import fenmevia.ad.AdInfo;
import fenmevia.ui.ad.AdUtil;
import fenmevia.ui.ad.AdView;

public class FullScreenAd extends Activity {
	private static boolean loaded;

	public static void load(Context context) {
		loaded = true;
	}

	public static void show(Activity activity) {
		if (!loaded || activity == null || activity.isFinishing()) {
			return;
		}
		AdInfo ad = AdUtil.getCoverAd(activity);
		if (ad == null || ad.ImageUrls == null || ad.ImageUrls.length == 0) {
			return;
		}
		activity.startActivity(new Intent(activity, FullScreenAd.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AdInfo ad = AdUtil.getCoverAd(this);
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageURI(Uri.parse(ad.ImageUrls[0]));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdView.onAdClick(FullScreenAd.this, ad);
				finish();
			}
		});
		setContentView(image);
		image.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, ad.Duration * 1000L);
	}
}
