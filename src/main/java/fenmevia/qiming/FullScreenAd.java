// The full-screen (cover) ad: there is no ad network here, so load() only notes that ads were
// asked for and show() shows the cover ad the app ships (AdUtil.getCoverAd) for its Duration.
package fenmevia.qiming;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import fenmevia.ad.AdInfo;
import fenmevia.ui.ad.AdUtil;

public class FullScreenAd {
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
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView image = new ImageView(activity);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageURI(Uri.parse(ad.ImageUrls[0]));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(image);
		dialog.show();
		image.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialog.isShowing()) dialog.dismiss();
			}
		}, ad.Duration * 1000L);
	}
}
