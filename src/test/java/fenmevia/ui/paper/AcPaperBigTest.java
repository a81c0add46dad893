/*
 * Checks the zoomable SuperImageView on AcPaperBig. The picture first shows at a fit scale, then a
 * two-finger pinch scales it up to a cap of four times that fit and back down. Pinches are built
 * as two-pointer MotionEvents on a horizontal line through the view centre. The scale is read from
 * the X scale entry of the image matrix.
 */
package fenmevia.ui.paper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;
import fenmevia.ui.SuperImageView;

@RunWith(RobolectricTestRunner.class)
public class AcPaperBigTest {

	private static float scale(SuperImageView img) {
		// getValues fills the nine entries of the 3x3 matrix row by row.
		float[] v = new float[9];
		img.getImageMatrix().getValues(v);
		return v[Matrix.MSCALE_X];
	}

	/** Two fingers on a horizontal line through the centre, each `half` px from it. */
	private static MotionEvent pinch(SuperImageView img, int action, float half) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = img.getWidth() / 2f + (i == 0 ? -half : half);
			pc[i].y = img.getHeight() / 2f;
		}
		long t = SystemClock.uptimeMillis();
		// Equal down and event times, with two pointers; the remaining arguments are meta state,
		// buttons, precision, device, edge flags, source and flags.
		return MotionEvent.obtain(t, t, action, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** AcPaper starts this screen with the talisman's drawable as "resId". */
	@Test
	public void fullSizePictureFitsTheScreenAndZoomsUpToFourTimes() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), AcPaperBig.class).putExtra("resId", R.drawable.paper_money);
		AcPaperBig ac = Robolectric.buildActivity(AcPaperBig.class, start).setup().visible().get();
		SuperImageView img = (SuperImageView) ac.findViewById(R.id.imgPaper);
		// The fit takes the smaller of the width ratio over 200 and the height ratio over 300, so
		// both sides fit inside the view.
		float fit = Math.min(img.getWidth() / 200f, img.getHeight() / 300f);
		assertEquals(fit, scale(img), 0.001f);

		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_DOWN, 100));
		// The second finger's pointer index is placed in the action's index bits.
		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_MOVE, 150));
		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_MOVE, 300));
		// Two outward moves give twice the fit scale.
		assertEquals(2 * fit, scale(img), 0.01f);
		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_MOVE, 1500));
		// A far larger spread is held at the four-times cap.
		assertEquals(4 * fit, scale(img), 0.01f);
		img.dispatchTouchEvent(pinch(img, MotionEvent.ACTION_MOVE, 300));
		// Moving back to an earlier spread returns to the fit scale, not to twice it, so the
		// result depends on the whole gesture and not only on the current spread.
		assertEquals(fit, scale(img), 0.001f);
	}
}
