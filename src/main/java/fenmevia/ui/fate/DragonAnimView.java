/*
 * Inflates dragon_anim_view into this FrameLayout and plays a dragon animation built from six
 * image pieces, plus a separate bobbing sea. startAnim hides every piece, then chains three steps
 * through OnAnimationListener callbacks: head2 with body2, head1 with body1, then the head and
 * tail. After the last step the caller is notified and the pieces are hidden again one second
 * later. startSeaAnim and stopSeaAnim work on the two sea images independently of the dragon
 * chain.
 */
package fenmevia.ui.fate;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;

public class DragonAnimView extends FrameLayout {
	private ImageView iv_dragon_head, iv_dragon_tail, iv_dragon_head1,
			iv_dragon_head2, iv_dragon_body1, iv_dragon_body2;
	private ImageView iv_sea1, iv_sea2;
	/**
	 * The head-and-tail duration is fixed at construction as half the body duration, 500 ms;
	 * changing bodydurationMillis later does not update it.
	 */
	private long bodydurationMillis =1000, headtaildurationMillis = bodydurationMillis/2;

	public DragonAnimView(Context context) {
		super(context);
		init();
	}
	
	public DragonAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		inflate(getContext(),R.layout.dragon_anim_view, this);
		// In the layout editor no views are looked up, so every image field stays null and refresh
		// is not called.
		if (isInEditMode()) {
		} else {
			iv_sea1 = ((ImageView) findViewById(R.id.iv_sea1));
			iv_sea2 = ((ImageView) findViewById(R.id.iv_sea2));
			iv_dragon_head = ((ImageView) findViewById(R.id.iv_dragon_head));
			iv_dragon_tail = ((ImageView) findViewById(R.id.iv_dragon_tail));
			// The head bitmap is mirrored horizontally once, when the view is built.
			iv_dragon_head.setImageBitmap(flipImage(BitmapFactory
					.decodeResource(getResources(),
							R.drawable.bazi_img_dragonhead)));
			iv_dragon_body1 = ((ImageView) findViewById(R.id.iv_dragon_body1));
			iv_dragon_body2 = ((ImageView) findViewById(R.id.iv_dragon_body2));
			iv_dragon_head1 = ((ImageView) findViewById(R.id.iv_dragon_head1));
			iv_dragon_head2 = ((ImageView) findViewById(R.id.iv_dragon_head2));
			refresh();
		}
	}
	
	/**
	 * clearAnimation also drops any fillAfter end state, so the head returns to its unrotated pose
	 * before it is hidden.
	 */
	public void refresh(){
		iv_dragon_head.clearAnimation();
		iv_dragon_head.setVisibility(INVISIBLE);
		iv_dragon_tail.clearAnimation();
		iv_dragon_tail.setVisibility(INVISIBLE);
		iv_dragon_body1.clearAnimation();
		iv_dragon_body1.setVisibility(INVISIBLE);
		iv_dragon_body2.clearAnimation();
		iv_dragon_body2.setVisibility(INVISIBLE);
		iv_dragon_head1.clearAnimation();
		iv_dragon_head1.setVisibility(INVISIBLE);
		iv_dragon_head2.clearAnimation();
		iv_dragon_head2.setVisibility(INVISIBLE);
	}

	public void startAnim(final OnAnimationListener onAnimationListener){
		refresh();
		// Posting defers the chain to the view's message queue. startHeadTailAnim later reads the
		// tail's width, which is zero before layout.
		post(new Runnable() {
			
			@Override
			public void run() {
				startHeadBodyAnim(iv_dragon_head2, iv_dragon_body2, new OnAnimationListener() {
					
					@Override
					public void onAnimEnd() {
						startHeadBodyAnim(iv_dragon_head1, iv_dragon_body1, new OnAnimationListener() {
							
							@Override
							public void onAnimEnd() {
								startHeadTailAnim(onAnimationListener);
							}
						});
					}
				});
			}
		});
	}
	
	/**
	 * The head turns from 45 to 120 degrees about its centre in 500 ms and keeps that pose. The
	 * tail slides in from one tail-width to the right to its resting place. When the tail
	 * finishes, the endless body spins are cleared, the caller's listener runs, and refresh hides
	 * everything 1000 ms later.
	 */
	private void startHeadTailAnim(final OnAnimationListener onAnimationListener) {
		iv_dragon_head.setVisibility(VISIBLE);
		iv_dragon_tail.setVisibility(VISIBLE);

		// 头转动
		RotateAnimation rotateAnimation = new RotateAnimation(45, 120,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(headtaildurationMillis);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setFillAfter(true);
		iv_dragon_head.startAnimation(rotateAnimation);

		// The head rotation and the tail slide start together and both last
		// headtaildurationMillis, so the tail's end marks the end of the whole step.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setInterpolator(new LinearInterpolator());
		animationSet.setDuration(headtaildurationMillis);
		animationSet.setFillAfter(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				iv_dragon_tail.getWidth(), 0, 0, 0);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				iv_dragon_body1.clearAnimation();
				iv_dragon_body2.clearAnimation();
				if(onAnimationListener != null){
					onAnimationListener.onAnimEnd();
				}
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						refresh();
					}
				}, 1000);
			}
		});
		iv_dragon_tail.startAnimation(animationSet);
	}

	/**
	 * The head rotates from 0 to -270 degrees in bodydurationMillis and is visible only while it
	 * turns; its end calls the listener, which starts the next step. After bodydurationMillis*2/3,
	 * which is 666 ms by integer division, the body starts spinning one full turn per second
	 * forever. The body stays visible until startHeadTailAnim clears its spin and refresh hides
	 * it.
	 */
	private void startHeadBodyAnim(final ImageView head, final ImageView body,
			final OnAnimationListener onAnimationListener) {
		RotateAnimation rotateAnimation = new RotateAnimation(0, -270,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(bodydurationMillis);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				head.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				head.setVisibility(INVISIBLE);
				if(onAnimationListener != null){
					onAnimationListener.onAnimEnd();
				}
			}
		});
		head.startAnimation(rotateAnimation);
		head.postDelayed(new Runnable() {
			public void run() {
				RotateAnimation rotateAnimation = new RotateAnimation(0, -360,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f,
						RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				rotateAnimation.setDuration(bodydurationMillis);
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						body.setVisibility(VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});
				body.startAnimation(rotateAnimation);
			}
		}, bodydurationMillis*2/3);
	}

	/**
	 * Stopping first means repeated calls restart the waves instead of stacking animations.
	 */
	public void startSeaAnim() {
		stopSeaAnim();
		if (iv_sea1 != null)
			iv_sea1.startAnimation(getSeaAnim(true));
		if (iv_sea2 != null)
			iv_sea2.startAnimation(getSeaAnim(false));
	}

	/**
	 * Animation.cancel exists only from API 8, so older devices just clear the animation.
	 */
	@TargetApi(8)
	public void stopSeaAnim() {
		if (iv_sea1 != null) {
			if (Build.VERSION.SDK_INT >= 8) {
				Animation animation = iv_sea1.getAnimation();
				if (animation != null) {
					animation.cancel();
				}
			}
			iv_sea1.clearAnimation();
		}
		if (iv_sea2 != null) {
			if (Build.VERSION.SDK_INT >= 8) {
				Animation animation = iv_sea2.getAnimation();
				if (animation != null) {
					animation.cancel();
				}
			}
			iv_sea2.clearAnimation();
		}
	}

	/**
	 * Both waves shift 10 dp vertically over 1000 ms and reverse forever. The first starts 10 dp
	 * down and rises while the second starts in place and sinks, so they move in opposite phase.
	 */
	private Animation getSeaAnim(boolean isFirst) {
		int height = DisplayUtil.dip2px(getContext(),10);
		TranslateAnimation seaAnimation;
		if (isFirst) {
			seaAnimation = new TranslateAnimation(0, 0, height, 0);
		} else {
			seaAnimation = new TranslateAnimation(0, 0, 0, height);
		}
		seaAnimation.setDuration(1000);
		seaAnimation.setFillAfter(true);
		seaAnimation.setRepeatCount(Animation.INFINITE);
		seaAnimation.setRepeatMode(Animation.REVERSE);
		return seaAnimation;
	}

	/**
	 * The -1 x-scale mirrors the image, and createBitmap with filtering returns a bitmap of the
	 * same size.
	 */
	private Bitmap flipImage(Bitmap bmp) {
		Matrix sideInversion = new Matrix();
		// mirror horizontally
		sideInversion.postScale(-1, 1);

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), sideInversion, true);
	}
	
	/**
	 * Fired when one animation step ends; startAnim hands the caller's instance to the final
	 * head-and-tail step.
	 */
	public interface OnAnimationListener{
		public abstract void onAnimEnd();
	}
}
