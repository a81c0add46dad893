/*
 * Spins the image of a layout inflated into this frame. startAnim turns it around its own centre
 * one full turn per second, at steady speed, and keeps turning until stopAnim clears it.
 */
package fenmevia.ui.fate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fenmevia.qiming.R;

/**
 * The start button of the eight-character input: a bagua that spins while the dragon flies.
 */
public class GossipAnimView extends FrameLayout {
	private ImageView iv_image;

	public GossipAnimView(Context context) {
		super(context);
		init();
	}

	public GossipAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Adds the layout's views as children of this frame, so iv_image can only be found after
		// this call; both constructors run it.
		inflate(getContext(), R.layout.gossip_anim_view, this);
		iv_image = (ImageView) findViewById(R.id.iv_image);
	}

	public void startAnim() {
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		iv_image.startAnimation(rotateAnimation);
	}

	public void stopAnim() {
		// Clearing drops the rotation and puts the image back unrotated; a later startAnim begins
		// a fresh turn from 0 degrees.
		iv_image.clearAnimation();
	}
}
