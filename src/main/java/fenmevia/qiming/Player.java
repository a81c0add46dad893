/*
 * Wraps one MediaPlayer and reports play, pause and stop, plus playback reaching its end, to the
 * callback given at construction.
 */
package fenmevia.qiming;

import android.media.MediaPlayer;

/**
 * 播放合成的语音，并把播放、暂停、停止告诉调用者。
 */
public class Player {

	public interface PlayerCallback {
		void onGetPlayerStatePlaying();

		void onGetPlayerStatePause();

		void onGetPlayerStateStop();
	}

	private PlayerCallback callback;
	private MediaPlayer mp = new MediaPlayer();

	public Player(PlayerCallback callback) {
		this.callback = callback;
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer p) {
				Player.this.callback.onGetPlayerStateStop();
			}
		});
	}

	public void play() {
		try {
			// start throws IllegalStateException when no source is ready; that case is reported as
			// stopped.
			mp.start();
			callback.onGetPlayerStatePlaying();
		} catch (IllegalStateException e) {
			// 还没有语音文件
			callback.onGetPlayerStateStop();
		}
	}

	public void pause() {
		try {
			mp.pause();
		} catch (IllegalStateException e) {
		}
		// Reported even when the player could not pause, so the caller's state follows the
		// request.
		callback.onGetPlayerStatePause();
	}

	public void stop() {
		try {
			mp.stop();
		} catch (IllegalStateException e) {
		}
		callback.onGetPlayerStateStop();
	}

	public void release() {
		mp.release();
	}
}
