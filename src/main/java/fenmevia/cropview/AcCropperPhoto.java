/*
 * Launched for a result with paths and sizes as intent extras; onCreate shows the decoded image
 * and wires the two buttons, and save crops, scales and writes only on the confirm path.
 */
package fenmevia.cropview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.FileOutputStream;

import fenmevia.qiming.R;

/**
 * 裁剪图片：显示 "tempPath" 的图片，确定后从中间裁出 aspectX:aspectY 的最大一块，缩成
 * outputX×outputY，以 JPEG 写到 "outputPath" 并以 RESULT_OK 返回；取消或读写失败时 RESULT_CANCELED。
 */
public class AcCropperPhoto extends Activity {
	private Bitmap source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_cropper_photo);
		source = BitmapFactory.decodeFile(getIntent().getStringExtra("tempPath"));
		// An unreadable file ends the activity at once with no result set, so the caller sees
		// RESULT_CANCELED.
		if (source == null) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.image)).setImageBitmap(source);
		findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is set only after a successful write, and the launching intent is
				// returned as its data.
				if (save()) {
					setResult(RESULT_OK, getIntent());
				}
				finish();
			}
		});
	}

	private boolean save() {
		int aspectX = getIntent().getIntExtra("aspectX", 1), aspectY = getIntent().getIntExtra("aspectY", 1);
		int w = source.getWidth(), h = source.getHeight();
		// 以宽或以高为准，取能放下的最大一块
		if (w * aspectY > h * aspectX) {
			// Example 4000×3000 at 1:1: 4000 > 3000, so w becomes 3000 and the crop starts at x
			// 500, y 0.
			w = h * aspectX / aspectY;
		} else {
			h = w * aspectY / aspectX;
		}
		Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		// Without outputX or outputY the cropped size is kept.
		Bitmap out = Bitmap.createScaledBitmap(cropped, getIntent().getIntExtra("outputX", w), getIntent().getIntExtra("outputY", h), true);
		try {
			FileOutputStream fos = new FileOutputStream(getIntent().getStringExtra("outputPath"));
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
