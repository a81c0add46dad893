/*
 * Full-screen dialog that shows the talisman picture and plays the effect frames one by one on a
 * main-thread handler, then closes and calls onEnd. show restarts from frame 0. dismiss removes
 * the pending step, so closing early ends playback with no callback.
 */
package fenmevia.ui.paper;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;

/**
 * 使用灵符的全屏动画：倒计时，金木水火土依次闪过，再打雷，播完后关闭并回调 onEnd。
 * 中途 dismiss（或返回键取消）时不再回调。
 */
public class UsePaperAnimation extends Dialog {
	/**
	 * Played in this order, one per FRAME_TIME; adding or removing entries changes the total
	 * length.
	 */
	private static final int[] frames = { R.drawable.lingfuge_img_3second,
			R.drawable.lingfuge_img_gold_1, R.drawable.lingfuge_img_gold_2,
			R.drawable.lingfuge_img_wood_1,
			R.drawable.lingfuge_img_water_1, R.drawable.lingfuge_img_water_2,
			R.drawable.lingfuge_img_fire_1, R.drawable.lingfuge_img_fire_2,
			R.drawable.lingfuge_img_soil_1, R.drawable.lingfuge_img_soil_2,
			R.drawable.lingfuge_img_light,
			R.drawable.lingfuge_img_lighting_1, R.drawable.lingfuge_img_lighting_2 };
	/** 每帧的毫秒数，整段约三秒 */
	private static final int FRAME_TIME = 250;

	private ImageView iv_effect;
	private Handler handler = new Handler();
	private OnUsePaperListener onUsePaperListener;
	private int frame;

	public UsePaperAnimation(Context context, PaperInfo paperInfo) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		setContentView(R.layout.use_paper_animation);
		ImageView iv_paper = (ImageView) findViewById(R.id.iv_paper);
		// The talisman image is looked up by the drawable name held in paperInfo.content.
		iv_paper.setImageResource(context.getResources().getIdentifier(paperInfo.content, "drawable", context.getPackageName()));
		iv_effect = (ImageView) findViewById(R.id.iv_effect);
	}

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			// With 13 frames at 250 ms, frame 0 shows at once, the last frame at 3000 ms, and the
			// ending branch runs at 3250 ms.
			if (frame < frames.length) {
				iv_effect.setImageResource(frames[frame++]);
				handler.postDelayed(this, FRAME_TIME);
			} else {
				// dismiss comes first, so the callback runs with the dialog already closed. A
				// back-key cancel also goes through dismiss, so playback stops before reaching
				// this branch.
				dismiss();
				if (onUsePaperListener != null) {
					onUsePaperListener.onEnd();
				}
			}
		}
	};

	@Override
	public void show() {
		super.show();
		frame = 0;
		handler.post(next);
	}

	@Override
	public void dismiss() {
		// Removing the runnable before closing is what keeps onEnd from firing after an early
		// close.
		handler.removeCallbacks(next);
		super.dismiss();
	}

	public void setOnUsePaperListener(OnUsePaperListener onUsePaperListener) {
		this.onUsePaperListener = onUsePaperListener;
	}

	public interface OnUsePaperListener {
		void onEnd();
	}
}
