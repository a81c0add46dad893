/*
 * Follows a picture from the album to a square crop under Robolectric's legacy graphics mode.
 * text2 asks for content, and a 400×300 JPEG written to a temp file is handed back. AcGetImage
 * then starts AcCropperPhoto with that file's path. The crop screen's OK writes a 150×150 bitmap
 * to outputPath. Returning that result makes AcGetImage finish with RESULT_OK and the cropped
 * file's path.
 */
package fenmevia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import fenmevia.cropview.AcCropperPhoto;
import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class AcGetImageTest {

	@Test
	public void picksAPictureFromTheAlbumAndCropsItSquare() throws Exception {
		AcGetImage ac = Robolectric.setupActivity(AcGetImage.class);
		ac.findViewById(R.id.text2).performClick();
		Intent album = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

		File picture = File.createTempFile("album", ".jpg");
		FileOutputStream out = new FileOutputStream(picture);
		// 400 by 300 is not square, so the crop has to cut it to a square.
		Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(ac).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = shadowOf(ac).getNextStartedActivityForResult().intent;
		assertEquals(AcCropperPhoto.class.getName(), crop.getComponent().getClassName());
		// tempPath must be the picked file's own path.
		assertEquals(picture.getPath(), crop.getStringExtra("tempPath"));

		AcCropperPhoto cropper = Robolectric.buildActivity(AcCropperPhoto.class, crop).setup().get();
		cropper.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Bitmap cropped = BitmapFactory.decodeFile(crop.getStringExtra("outputPath"));
		// Both sides must come out at 150 pixels.
		assertEquals(150, cropped.getWidth());
		assertEquals(150, cropped.getHeight());

		// The crop screen's own result intent is passed back to AcGetImage, as the system would on
		// return.
		shadowOf(ac).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
		assertTrue(ac.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ac).getResultCode());
		assertEquals(crop.getStringExtra("outputPath"), shadowOf(ac).getResultIntent().getStringExtra("path"));
	}
}
